/*
 * Renders the account-editing screen. It has a profile card whose avatar tap opens the system
 * photo picker, fields for display name and phone, a position dropdown, a WeChat bind switch, save
 * and error messages, a save button and two dialogs. AccountRoute collects the view model's state
 * and routes every user event to a view-model method. AccountScreen holds no screen state of its
 * own: it draws only from AccountUiState and reports through callbacks, which is why the preview
 * can run it with a literal state. The loading, saving, uploading and busy flags in that state
 * decide which controls accept input, while the position dropdown keeps only its open flag and
 * measured width locally.
 */
package com.brasarex.app.feature.me.presentation

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgSectionHeader
import com.brasarex.app.core.ui.component.HubProfileRow
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral300
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.white
import com.brasarex.app.feature.match.presentation.LINEUP_POSITION_LABELS

private const val AVATAR_JPEG_QUALITY = 92
/**
 * Five mebibytes: 5 × 1024 × 1024 = 5,242,880 bytes, computed in Long arithmetic.
 */
internal const val MEDIA_MAX_FILE_SIZE_BYTES = 5L * 1024L * 1024L
internal const val CONTENT_TYPE_JPEG = "image/jpeg"

/**
 * Anchored at both ends, so the whole string must be a 1 followed by exactly ten digits.
 * "13800138000" matches, while "1380013800" (ten digits) or "+8613800138000" do not.
 */
internal val PHONE_REGEX = Regex("^1\\d{10}$")

/**
 * Binds the stateless screen to its Hilt-provided view model, turning the view model's state flow
 * into Compose state and passing its methods through as callbacks.
 */
@Composable
fun AccountRoute(
    onBack: () -> Unit,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    // Collects only while the lifecycle is at least STARTED, so the screen recomposes from the
    // latest AccountUiState without collecting in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    AccountScreen(
        uiState = state,
        onBack = onBack,
        onDisplayNameChange = viewModel::onDisplayNameChange,
        onPhoneChange = viewModel::onPhoneChange,
        onPositionChange = viewModel::onPositionChange,
        onWechatToggle = viewModel::onWechatToggle,
        onSave = { viewModel.save() },
        onAvatarPicked = { viewModel.onAvatarPicked(it) },
        onDismissUnbindConfirm = viewModel::dismissUnbindConfirm,
        onConfirmUnbind = { viewModel.confirmUnbind() },
        onDismissWechatUnavailable = viewModel::dismissWechatUnavailable,
    )
}

/**
 * Stateless form screen: every value shown comes from uiState and every edit or tap goes out
 * through a callback. A text field therefore shows a new value only after the caller feeds it back
 * through uiState.
 */
@Composable
fun AccountScreen(
    uiState: AccountUiState,
    onBack: () -> Unit,
    onDisplayNameChange: (String) -> Unit,
    onPhoneChange: (String) -> Unit,
    onPositionChange: (String?) -> Unit,
    onWechatToggle: (Boolean) -> Unit,
    onSave: () -> Unit,
    onAvatarPicked: (Uri) -> Unit = {},
    onDismissUnbindConfirm: () -> Unit,
    onConfirmUnbind: () -> Unit,
    onDismissWechatUnavailable: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Preview name first, then the entered display name, then the guest label.
    val heroName = uiState.previewName.ifBlank {
        // ifBlank also treats whitespace-only values as empty. A previewName of "  " with
        // displayName "Lee" yields "Lee", and both blank yields the guest string.
        uiState.displayName.ifBlank { stringResource(R.string.me_guest) }
    }
    // The launcher is remembered across recompositions. A cancelled pick returns null, which is
    // dropped, so onAvatarPicked only ever receives a real Uri.
    val avatarLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            if (uri != null) onAvatarPicked(uri)
        },
    )
    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(stringResource(R.string.account_title), onBack) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Spacer(Modifier.height(4.dp))

            SgCard {
                // Taps are ignored while the account is loading or an avatar upload is running, so
                // a second pick cannot start on top of an upload. ImageOnly limits the picker to
                // images.
                HubProfileRow(
                    title = heroName,
                    subtitle = stringResource(R.string.account_profile_hint),
                    avatarBitmap = uiState.avatarBitmap,
                    avatarBusy = uiState.avatarUploading,
                    onClick = {
                        if (!uiState.loading && !uiState.avatarUploading) {
                            avatarLauncher.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                            )
                        }
                    },
                )
            }

            SgSectionHeader(
                title = stringResource(R.string.account_section_profile),
                subtitle = stringResource(R.string.account_section_hint),
            )

            SgCard {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Editing is disabled during loading and saving, so the values cannot change
                    // while they are being loaded or sent.
                    SgTextField(
                        value = uiState.displayName,
                        onValueChange = onDisplayNameChange,
                        label = stringResource(R.string.account_display_name),
                        placeholder = stringResource(R.string.account_display_name_hint),
                        enabled = !uiState.loading && !uiState.saving,
                    )
                    // The placeholder prefers the state's masked phone over the generic hint when
                    // one is present.
                    SgTextField(
                        value = uiState.phone,
                        onValueChange = onPhoneChange,
                        label = stringResource(R.string.account_phone),
                        placeholder = uiState.phoneMasked ?: stringResource(R.string.account_phone_hint),
                        enabled = !uiState.loading && !uiState.saving,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    )

                    AccountPositionField(
                        selected = uiState.preferredPosition,
                        enabled = !uiState.loading && !uiState.saving,
                        onSelect = onPositionChange,
                    )

                    // Without WeChat or a configured SDK an unbound account shows the short
                    // unavailable hint. The switch is locked while either a WeChat action or the
                    // initial load is in progress.
                    WechatBindRow(
                        bound = uiState.wechatBound,
                        busy = uiState.wechatBusy || uiState.loading,
                        bindAvailable = uiState.wechatAvailable,
                        onToggle = onWechatToggle,
                    )

                    // Shown only while saveOk is true in state; the screen itself never resets it.
                    if (uiState.saveOk) {
                        Text(
                            text = stringResource(R.string.account_saved),
                            color = brandDark,
                            fontSize = 12.sp,
                        )
                    }
                    // A string-resource error wins over a free-text message, and a blank message
                    // is turned into null. If neither yields text, nothing is drawn.
                    val errorText = uiState.errorResId?.let { stringResource(it) }
                        ?: uiState.errorMessage?.takeIf { it.isNotBlank() }
                    if (!errorText.isNullOrBlank()) {
                        Text(
                            text = errorText,
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 12.sp,
                        )
                    }

                    Spacer(Modifier.height(4.dp))
                    // Saving does not disable the button; the saving flag is handed over as its
                    // loading state instead. Only the initial load disables it.
                    SgPrimaryButton(
                        text = stringResource(R.string.account_save),
                        onClick = onSave,
                        loading = uiState.saving,
                        enabled = !uiState.loading,
                    )
                }
            }

            Spacer(Modifier.height(24.dp))
        }
    }

    // The dialogs sit outside the Scaffold and appear purely from state flags. Dismissing by back
    // or an outside tap calls the same callback as the cancel button, so the view model sees one
    // dismissal path.
    if (uiState.showUnbindConfirm) {
        SgAlertDialog(
            onDismissRequest = onDismissUnbindConfirm,
            confirmButton = {
                TextButton(onClick = onConfirmUnbind) {
                    Text(text = stringResource(R.string.account_wechat_confirm_unbind_go))
                }
            },
            dismissButton = {
                TextButton(onClick = onDismissUnbindConfirm) {
                    Text(text = stringResource(R.string.account_wechat_confirm_unbind_cancel))
                }
            },
            title = { Text(text = stringResource(R.string.account_wechat_confirm_unbind_title)) },
            text = { Text(text = stringResource(R.string.account_wechat_confirm_unbind_body)) },
        )
    }

    // Informational only: its single button just dismisses, and there is no separate dismiss
    // button.
    if (uiState.showWechatUnavailable) {
        SgAlertDialog(
            onDismissRequest = onDismissWechatUnavailable,
            confirmButton = {
                TextButton(onClick = onDismissWechatUnavailable) {
                    Text(text = stringResource(R.string.account_wechat_unavailable_confirm))
                }
            },
            title = { Text(text = stringResource(R.string.account_wechat_unavailable_title)) },
            text = { Text(text = stringResource(R.string.account_wechat_unavailable_body)) },
        )
    }
}

/**
 * Label, switch and status line for the WeChat binding. The switch is controlled: checked always
 * equals bound, so a tap only reports the requested value and the thumb moves once the caller's
 * state changes.
 */
@Composable
private fun WechatBindRow(
    bound: Boolean,
    busy: Boolean,
    bindAvailable: Boolean,
    onToggle: (Boolean) -> Unit,
) {
    // Order matters: bound is checked first, so a bound account shows the bound text even when
    // binding is unavailable. With bound = false and bindAvailable = false, the short unavailable
    // text is chosen.
    val statusHint = when {
        bound -> stringResource(R.string.account_wechat_bound)
        bindAvailable -> stringResource(R.string.account_wechat_unbound)
        else -> stringResource(R.string.account_wechat_unavailable_short)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.account_wechat_bind),
                color = neutral700,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
            )
            // Disabled while busy, so repeated taps cannot queue toggles during a pending bind or
            // unbind.
            Switch(
                checked = bound,
                onCheckedChange = onToggle,
                enabled = !busy,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = white,
                    checkedTrackColor = brand,
                    uncheckedThumbColor = white,
                    uncheckedTrackColor = neutral300,
                ),
            )
        }
        Text(
            text = statusHint,
            color = neutral500,
            fontSize = 11.sp,
            modifier = Modifier.padding(top = 2.dp),
        )
    }
}

/**
 * Codes offered by the position dropdown, in display order after the unset entry. The chosen code,
 * not its label, is what onSelect receives.
 */
internal val ACCOUNT_POSITIONS = listOf(
    "P", "C", "1B", "2B", "3B", "SS", "LF", "CF", "RF", "RV",
)

/**
 * Read-only dropdown for the preferred position. It shows the current label, opens a menu on tap
 * and reports a code or null for unset. The menu is sized to match the field's measured width.
 */
@Composable
private fun AccountPositionField(
    selected: String?,
    enabled: Boolean,
    onSelect: (String?) -> Unit,
) {
    // Both values live in plain remember, so the menu closes and the width is re-measured after
    // the composable leaves and re-enters composition.
    var expanded by remember { mutableStateOf(false) }
    // Stays at 0.dp until the first layout pass. While it is zero, the menu and its items fall
    // back to their default width.
    var fieldWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    val shape = RoundedCornerShape(8.dp)
    // A null selection shows the unset string. A code found in LINEUP_POSITION_LABELS shows its
    // label, and a code missing from the map is shown as the raw code.
    val displayLabel = selected?.let { LINEUP_POSITION_LABELS[it] ?: it }
        ?: stringResource(R.string.account_position_unset)
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.account_position),
            color = neutral500,
            fontSize = 12.sp,
        )
        Spacer(Modifier.height(8.dp))
        // The Box wraps both the field and the menu so the menu anchors to the field.
        // onSizeChanged converts the pixel width to dp, for example 990 px at density 3.0 gives
        // 330.dp.
        Box(
            modifier = Modifier.onSizeChanged { size: IntSize ->
                fieldWidth = with(density) { size.width.toDp() }
            },
        ) {
            // clip comes before background so the fill follows the rounded shape. The brand border
            // marks the open state, and the clickable honours enabled, so a disabled field cannot
            // open the menu.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(shape)
                    .background(neutral100)
                    .then(
                        if (expanded) Modifier.border(1.dp, brand, shape) else Modifier,
                    )
                    .clickable(enabled = enabled) { expanded = true }
                    .padding(horizontal = 12.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = displayLabel,
                    modifier = Modifier.weight(1f),
                    color = neutral700,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    tint = neutral400,
                    modifier = Modifier.size(16.dp),
                )
            }
            // Matches the field's width once it is known and caps the height at 280.dp, so the
            // unset entry plus ten positions cannot grow the menu without limit.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = (if (fieldWidth > 0.dp) Modifier.width(fieldWidth) else Modifier)
                    .heightIn(max = 280.dp),
                shape = shape,
                containerColor = bgCard,
                shadowElevation = 4.dp,
            ) {
                // The unset entry comes first and reports null. It is highlighted only when
                // nothing is selected.
                DropdownMenuItem(
                    text = {
                        Text(
                            text = stringResource(R.string.account_position_unset),
                            color = neutral700,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    },
                    onClick = { expanded = false; onSelect(null) },
                    modifier = (if (fieldWidth > 0.dp) Modifier.width(fieldWidth) else Modifier)
                        .background(if (selected == null) brandSoft else bgCard),
                )
                // Each entry resolves its label the same way as the field. An item click closes
                // the menu before reporting the code, and only the item equal to the current
                // selection gets the highlight and bold text.
                ACCOUNT_POSITIONS.forEach { code ->
                    val label = LINEUP_POSITION_LABELS[code] ?: code
                    val itemSelected = selected == code
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = label,
                                color = if (itemSelected) brandDark else neutral700,
                                fontSize = 14.sp,
                                fontWeight = if (itemSelected) FontWeight.SemiBold else FontWeight.Medium,
                            )
                        },
                        onClick = { expanded = false; onSelect(code) },
                        modifier = (if (fieldWidth > 0.dp) Modifier.width(fieldWidth) else Modifier)
                            .background(if (itemSelected) brandSoft else bgCard),
                    )
                }
            }
        }
    }
}


/**
 * Renders the screen with a literal state and no-op callbacks. onAvatarPicked is omitted and
 * relies on its default empty lambda, with position "P" preselected to show the dropdown's label
 * lookup.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun AccountPreview() {
    SgTheme {
        AccountScreen(
            uiState = AccountUiState(
                previewName = "张三",
                displayName = "张三",
                loading = false,
                saving = false,
                preferredPosition = "P",
            ),
            onBack = {},
            onDisplayNameChange = {},
            onPhoneChange = {},
            onPositionChange = {},
            onWechatToggle = {},
            onSave = {},
            onDismissUnbindConfirm = {},
            onConfirmUnbind = {},
            onDismissWechatUnavailable = {},
        )
    }
}
