package com.brasarex.app.feature.match.presentation

/** Which name field is still blank and should be prompted for. */
public enum class CreateMatchNameHint { None, Host, Opponent }
