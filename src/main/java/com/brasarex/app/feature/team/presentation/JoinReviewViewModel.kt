/*
 * Drives an operator's review screen for pending team join applications, all held in one StateFlow
 * of JoinReviewUiState. refresh loads the pending applications. For each applicant with a
 * non-blank name, it also starts background lookups of same-name unclaimed roster entries and temp
 * player candidates. Each application has a ClaimDraft in state.claims that holds its search text,
 * results, selected member and the temp players chosen for merging; the two debounced searches
 * keep one job per application id in their own maps. Claim, new-member approval and reject each
 * set acting, call the repository and then refresh. A claim is two-step: askClaim stores a
 * PendingClaimConfirm, and then confirmClaim or dismissClaimConfirm acts on it.
 */
package com.brasarex.app.feature.team.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 운영자 가입 신청 승인 큐.
 *
 * 신청마다 3가지 승인 행동:
 *  - 기존 멤버 본인 신청 → unclaimed 명단에 연결
 *  - 신규 멤버 (처음 오신 분) → 멤버 신규 생성 후 가입
 *  - 거절 (본인 아님)
 */
@HiltViewModel
class JoinReviewViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * Every change goes through update with copy. MutableStateFlow.update retries its lambda on
     * contention, so the lambdas here build new state and do nothing else.
     */
    private val _uiState = MutableStateFlow(JoinReviewUiState())
    val uiState = _uiState.asStateFlow()
    /**
     * Becomes true only after a fetch returns, so if the first load fails, the next refresh still
     * shows the full-screen spinner.
     */
    private var hasLoadedOnce = false

    /**
     * One job per application id per search kind. Storing a new job always follows cancelling the
     * old one, so at most one of each kind runs per application.
     */
    private val searchJobs = mutableMapOf<Long, Job>()
    private val suggestionJobs = mutableMapOf<Long, Job>()
    private val tempSearchJobs = mutableMapOf<Long, Job>()
    private val tempSuggestionJobs = mutableMapOf<Long, Job>()

    /**
     * Used only by refresh, confirmClaim, approve and reject. It clears both loading and
     * acting so neither spinner stays on after a failure. The search and suggestion jobs do
     * not use it and catch their own errors.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        _uiState.update { it.copy(loading = false, errorMessage = e.toUserMessage(), acting = false) }
    }

    init { refresh() }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            // 최초 로딩만 풀스크린 스피너 — 이후 refresh() 는 기존 목록을 가리지 않는다.
            //
            // pendingClaim 도 여기서 reset. ClaimDraft 는 보존 — 사용자의 진행 중인 검색
            // query/선택이 새로고침으로 사라지면 안 됨.
            _uiState.update { it.copy(pendingClaim = null, errorMessage = null, loading = !hasLoadedOnce) }
            // A missing team id throws IllegalStateException, which reaches exceptionHandler and
            // is shown as errorMessage.
            val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
            val apps = teamRepository.getPendingApplications(teamId)
            hasLoadedOnce = true
            _uiState.update { it.copy(applications = apps, loading = false) }
            // 이름이 일치하는 후보 제안 자동 로드 (자동연결 X — 운영자 명시 승인).
            apps.forEach { app ->
                app.applicantDisplayName?.trim()?.takeIf { it.isNotEmpty() }?.let { name ->
                    loadSameNameSuggestions(app.applicationId, name)
                    // Null or blank names skip both lookups. Each lookup cancels the job already
                    // running for this id before starting a new one, so repeated refreshes do not
                    // pile up requests.
                    loadSameNameTempCandidates(app.applicationId, name)
                }
            }
        }
    }

    /** 한 신청의 claim 검색어 변경 → 300ms 디바운스 후 검색. */
    fun onClaimQuery(applicationId: Long, query: String) {
        // The draft is created on the first keystroke if the application has none yet.
        _uiState.update { state ->
            val draft = state.claims[applicationId] ?: ClaimDraft()
            state.copy(
                claims = state.claims + (
                    applicationId to draft.copy(
                        query = query,
                        // 쿼리가 비어있으면 결과 즉시 비움. 있으면 기존 결과 유지(flicker 방지).
                        results = if (query.isBlank()) emptyList() else draft.results,
                        // 검색어가 바뀌면 기존 선택은 해제.
                        selectedId = null,
                        // 검색 시작 시점에 true 로 잠깐 띄워서 사용자가 spinner 를 볼 수 있게.
                        searching = query.isNotBlank()
                    )
                )
            )
        }
        // Cancelling the previous job is what makes the 300ms debounce. If "a" and then "ab" are
        // typed within 300ms, the "a" job is cancelled during delay and only "ab" reaches the
        // repository. A blank query returns here after its results were cleared, so no request is
        // made.
        searchJobs.remove(applicationId)?.cancel()
        if (query.isBlank()) return
        searchJobs[applicationId] = viewModelScope.launch {
            delay(300)
            try {
                val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
                val results = teamRepository.searchUnclaimed(teamId, query)
                // The job compares the query it captured with the draft's current query. A result
                // that finishes after the user typed something else is dropped and leaves state
                // unchanged.
                _uiState.update { state ->
                    val draft = state.claims[applicationId]
                    // draft 가 사라졌거나 검색어가 그새 바뀌었으면 오래된 결과는 버림.
                    if (draft == null || draft.query != query) state
                    else state.copy(
                        claims = state.claims +
                            (applicationId to draft.copy(results = results, searching = false))
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation from a newer keystroke is rethrown so the catch-all below does not
                // report it as an error.
                throw e
            } catch (ex: Throwable) {
                // 비-cancellation 실패 — 검색 로딩만 종료, 사용자에게 메시지 표시.
                _uiState.update { state ->
                    val draft = state.claims[applicationId] ?: return@update state
                    // If the draft no longer exists, state is returned unchanged.
                    state.copy(
                        claims = state.claims +
                            (applicationId to draft.copy(searching = false)),
                        errorMessage = ex.toUserMessage()
                    )
                }
            }
        }
    }

    /**
     * The id is stored without checking it against results. The next onClaimQuery clears it.
     */
    fun selectClaim(applicationId: Long, membershipId: Long) {
        _uiState.update { state ->
            val draft = state.claims[applicationId] ?: ClaimDraft()
            state.copy(
                claims = state.claims + (applicationId to draft.copy(selectedId = membershipId))
            )
        }
    }

    /**
     * Only flips the flag. The query, results and selection are kept.
     */
    fun toggleNewMember(applicationId: Long) {
        _uiState.update { state ->
            val draft = state.claims[applicationId] ?: ClaimDraft()
            state.copy(
                claims = state.claims +
                    (applicationId to draft.copy(showNewMember = !draft.showNewMember))
            )
        }
    }

    /** "계정 연결" 승인 시작 — 즉시 디스패치 X. 확인 다이얼로그용 [PendingClaimConfirm] 만
     *  채워서 둠. */
    fun askClaim(applicationId: Long) {
        // Reads the current snapshot. Nothing happens without a draft or when selectedMember
        // returns null for it.
        val draft = _uiState.value.claims[applicationId] ?: return
        val member = draft.selectedMember() ?: return
        _uiState.update {
            it.copy(pendingClaim = PendingClaimConfirm(applicationId = applicationId, member = member), errorMessage = null)
        }
    }

    /** 확인 다이얼로그 취소 — pendingClaim 만 reset, 그대로 닫힘. */
    fun dismissClaimConfirm() = _uiState.update { it.copy(pendingClaim = null) }

    /** 확인 다이얼로그 승인 — 캡처해 둔 [PendingClaimConfirm] 으로 claim 디스패치. */
    fun confirmClaim() {
        // The temp ids to merge are captured now, before launch, so toggles made after this call
        // are not sent.
        val pending = _uiState.value.pendingClaim ?: return
        val mergeIds = selectedTempIds(pending.applicationId)
        viewModelScope.launch(exceptionHandler) {
            // Clearing pendingClaim at the start closes the dialog even if the request later
            // fails.
            _uiState.update { it.copy(acting = true, pendingClaim = null, errorMessage = null) }
            val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
            teamRepository.claimApplication(teamId, pending.applicationId, pending.member.membershipId, mergeIds)
            _uiState.update { it.copy(acting = false) }
            // refresh starts its own coroutine. It clears pendingClaim and errorMessage again but
            // keeps every ClaimDraft.
            refresh()
        }
    }

    /** "새 멤버로 가입" 승인 — 등번호 필요. 비어 있는 값은 디스패치 안 함. */
    fun approve(applicationId: Long, jerseyNumber: String) {
        // The check uses the raw input, and the trimmed value is sent, so " 7 " becomes "7" and "
        // " sends nothing.
        if (jerseyNumber.isBlank()) return
        val mergeIds = selectedTempIds(applicationId)
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
            teamRepository.approveApplication(teamId, applicationId, jerseyNumber.trim(), mergeIds)
            _uiState.update { it.copy(acting = false) }
            refresh()
        }
    }

    /** 임시 선수 검색어 변경 — 디바운스 후 검색. */
    fun onTempQuery(applicationId: Long, query: String) {
        // Unlike onClaimQuery, this keeps selectedTempIds, so checked temp players survive a
        // change of search text.
        _uiState.update { state ->
            val draft = state.claims[applicationId] ?: ClaimDraft()
            state.copy(
                claims = state.claims + (applicationId to draft.copy(
                    tempQuery = query,
                    tempResults = if (query.isBlank()) emptyList() else draft.tempResults,
                    tempSearching = query.isNotBlank()
                ))
            )
        }
        // It uses the same debounce scheme with a separate map, so the claim search and the temp
        // search never cancel each other.
        tempSearchJobs.remove(applicationId)?.cancel()
        if (query.isBlank()) return
        tempSearchJobs[applicationId] = viewModelScope.launch {
            delay(300)
            try {
                val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
                val results = teamRepository.searchTempPlayerCandidates(teamId, query = query)
                _uiState.update { state ->
                    val draft = state.claims[applicationId]
                    // The stale check compares tempQuery, not query.
                    if (draft == null || draft.tempQuery != query) state
                    else state.copy(
                        claims = state.claims + (
                            applicationId to draft.copy(tempResults = results, tempSearching = false)
                        )
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so a superseded temp search is not shown as an error.
                throw e
            } catch (ex: Throwable) {
                _uiState.update { state ->
                    val draft = state.claims[applicationId] ?: return@update state
                    state.copy(
                        claims = state.claims + (applicationId to draft.copy(tempSearching = false)),
                        errorMessage = ex.toUserMessage()
                    )
                }
            }
        }
    }

    /** 임시 선수 합침 다중 선택 토글. */
    fun toggleTempCandidate(applicationId: Long, matchPlayerId: Long) {
        _uiState.update { state ->
            val draft = state.claims[applicationId] ?: ClaimDraft()
            // add returns false when the id is already present, and it is then removed. For
            // example, {3} toggled with 3 gives {}, and with 5 gives {3, 5}. Work is done on a
            // copy so the previous state's set is left as it was.
            val newSet = draft.selectedTempIds.toMutableSet().apply { if (!add(matchPlayerId)) remove(matchPlayerId) }
            state.copy(claims = state.claims + (applicationId to draft.copy(selectedTempIds = newSet)))
        }
    }

    /** "가입 거절 (본인 아님)" — 성공하면 refresh 로 목록을 다시 불러온다. */
    fun reject(applicationId: Long) {
        // There is no confirm step here, unlike claims.
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
            teamRepository.rejectApplication(teamId, applicationId)
            _uiState.update { it.copy(acting = false) }
            refresh()
        }
    }

    /** 신청 로드 시, unclaimed 명단에서 이름이 신청자 이름과 정확히 일치하는 후보들을
     *  채워둠. 강조 표시일 뿐 — 운영자가 직접 선택해 [confirmClaim] 으로 확인해야 함
     *  (자동연결 X). 값은 [ClaimDraft.results] 와 별개 — 강조용 패널에 씀. */
    private fun loadSameNameSuggestions(applicationId: Long, applicantName: String) {
        // Restarted on every refresh for this application.
        suggestionJobs.remove(applicationId)?.cancel()
        suggestionJobs[applicationId] = viewModelScope.launch {
            try {
                // Without a team id the job ends quietly and sets no error, unlike the user-driven
                // actions.
                val teamId = userPreferences.getCurrentTeamId() ?: return@launch
                val all = teamRepository.searchUnclaimed(teamId, applicantName)
                // Keeps only exact matches, ignoring case, after trimming the roster name. A
                // search hit "Kimberly" for "kim" is dropped, while "Kim " is kept; a null
                // rosterName never matches.
                val matches = all.filter { it.rosterName?.trim().equals(applicantName, ignoreCase = true) }
                _uiState.update { state ->
                    val draft = state.claims[applicationId] ?: ClaimDraft()
                    state.copy(claims = state.claims +
                        (applicationId to draft.copy(nameSuggestions = matches)))
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled reload is not swallowed by the empty catch below.
                throw e
            } catch (ex: Throwable) {
                // 강조 패널 로드 실패 — 치명적 아님(사용자는 여전히 검색할 수 있음).
                // 패널은 빈 채로 두고 errorMessage 도 건드리지 않음.
            }
        }
    }

    /** 신청자 이름과 일치하는 임시 선수 후보들을 사전 로드. */
    private fun loadSameNameTempCandidates(applicationId: Long, applicantName: String) {
        // Cancels any earlier candidate load for this id first.
        tempSuggestionJobs.remove(applicationId)?.cancel()
        tempSuggestionJobs[applicationId] = viewModelScope.launch {
            try {
                val teamId = userPreferences.getCurrentTeamId() ?: return@launch
                // Unlike the same-name roster suggestions, these results are stored without
                // further filtering.
                val results = teamRepository.searchTempPlayerCandidates(teamId, applicantName)
                _uiState.update { state ->
                    val draft = state.claims[applicationId] ?: ClaimDraft()
                    state.copy(claims = state.claims +
                        (applicationId to draft.copy(tempSuggestions = results)))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (ex: Throwable) {
                // 후보 fetch 실패 — 후보 패널을 빈 채로 방치, 치명 아님
            }
        }
    }

    /**
     * Gives an empty list when the application has no draft. The order follows the set's iteration
     * order.
     */
    private fun selectedTempIds(applicationId: Long): List<Long> =
        _uiState.value.claims[applicationId]?.selectedTempIds?.toList().orEmpty()
}
