/*
 * Converts a lineup slot to and from JSON by hand, and the two directions differ: write always
 * emits battingOrder and fieldingPosition, possibly as null, but drops null ids, while read
 * accepts any key order, ignores unknown keys and treats a missing key like an explicit null.
 */
package com.brasarex.app.feature.match.data.dto

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * [LineupSlotDto] 어댑터. 쓰기 시 빈 포지션은 null 로 쓰고, null 인 멤버십/매치선수 키는 생략한다.
 * 읽기는 키 부재/명시 null 모두 null 로 수렴하고, 빈 포지션 문자열도 null 로 바꾼다.
 */
class LineupSlotDtoAdapter : TypeAdapter<LineupSlotDto>() {
    override fun write(out: JsonWriter, value: LineupSlotDto?) {
        if (value == null) { out.nullValue(); return }
        out.beginObject()
        out.name("battingOrder").also { if (value.battingOrder == null) out.nullValue() else out.value(value.battingOrder) }
        // A blank position such as "  " is written as null, so it never goes out as text.
        out.name("fieldingPosition").also { if (value.fieldingPosition.isNullOrBlank()) out.nullValue() else out.value(value.fieldingPosition) }
        // null 이면 키 자체를 생략한다.
        value.membershipId?.let { out.name("membershipId").value(it) }
        // For membershipId = 7 and matchPlayerId = null, the object carries only the membershipId
        // key.
        value.matchPlayerId?.let { out.name("matchPlayerId").value(it) }
        out.endObject()
    }

    override fun read(reader: JsonReader): LineupSlotDto? {
        // A JSON null yields a null slot, not a slot with every field null.
        if (reader.peek() == JsonToken.NULL) { reader.nextNull(); return null }
        var battingOrder: Int? = null
        var fieldingPosition: String? = null
        var membershipId: Long? = null
        var matchPlayerId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "battingOrder" -> battingOrder = if (reader.peek() == JsonToken.NULL) { reader.nextNull(); null } else reader.nextInt()
                "fieldingPosition" -> fieldingPosition = if (reader.peek() == JsonToken.NULL) { reader.nextNull(); null } else reader.nextString()
                "membershipId" -> membershipId = if (reader.peek() == JsonToken.NULL) { reader.nextNull(); null } else reader.nextLong()
                "matchPlayerId" -> matchPlayerId = if (reader.peek() == JsonToken.NULL) { reader.nextNull(); null } else reader.nextLong()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // Blank positions are turned into null here too, so a read result matches what write would
        // send.
        return LineupSlotDto(battingOrder, fieldingPosition?.takeUnless { it.isBlank() }, membershipId, matchPlayerId)
    }
}
