package com.brasarex.app.feature.team.presentation

/** Mensajes de snackbar de la pantalla de asuntos del equipo. */
enum class TeamAffairsSnackbar { JOIN_CODE_COPIED, JOIN_CODE_RESET, SCORERS_UPDATED }
