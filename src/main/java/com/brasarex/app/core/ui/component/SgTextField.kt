/*
 * A single-line outlined text field in the palette's colours. An empty label shows no label, and
 * isPassword masks the text and asks for a password keyboard.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * When isPassword is true, the caller's keyboardOptions are replaced whole by options that set
 * only KeyboardType.Password. Any IME action or capitalisation passed in is then dropped. An empty
 * label gives a null label slot, so no space is kept for a floating label.
 */
@Composable
fun SgTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    leadingIcon: (@Composable () -> Unit)? = null,
    isPassword: Boolean = false,
) {
    val c = sgColorsCurrent
    // The label lambda is wrapped in parentheses so the if expression yields a function value
    // rather than a block. singleLine means Enter does not insert a newline. Only the focused and
    // unfocused colours are set; disabled and error colours stay at Material's defaults.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = if (label.isNotEmpty()) ({ Text(label) }) else null,
        placeholder = placeholder?.let { { Text(it, color = c.neutral400) } },
        leadingIcon = leadingIcon,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = if (isPassword) KeyboardOptions(keyboardType = KeyboardType.Password) else keyboardOptions,
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = c.neutral900,
            unfocusedTextColor = c.neutral900,
            focusedBorderColor = c.brand,
            unfocusedBorderColor = c.neutral300,
            focusedLabelColor = c.brand,
            unfocusedLabelColor = c.neutral500,
            cursorColor = c.brand,
        ),
    )
}
