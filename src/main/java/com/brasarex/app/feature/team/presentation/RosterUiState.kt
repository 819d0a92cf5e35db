package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamMember

/** Estado de la pantalla del roster del equipo. */
data class RosterUiState(
    val loading: Boolean = true,
    val members: List<TeamMember> = emptyList(),
    /** Filtro activo del roster; "ALL" por defecto. */
    val rosterFilter: String = "ALL",

    val isCaptain: Boolean = false,
    /** Si el usuario puede gobernar miembros. */
    val canGovern: Boolean = false,
    /** Si el usuario puede revisar miembros. */
    val canReview: Boolean = false,

    val errorMessage: String? = null,
    val acting: Boolean = false,

    /** Miembro pendiente de confirmación antes de la acción. */
    val pendingUnclaim: TeamMember? = null,
    val pendingRemove: TeamMember? = null,
    val pendingEndCode: String? = null,
    val pendingEdit: TeamMember? = null,
    val editName: String = "",
    val editJersey: String = "",
    val editPlayerStatus: String = "ACTIVE",
    val editError: String? = null,
)
