package com.brasarex.app.feature.match.presentation
