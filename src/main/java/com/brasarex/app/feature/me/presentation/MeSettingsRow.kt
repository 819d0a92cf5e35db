package com.brasarex.app.feature.me.presentation

/** Me 页账户与设置行：静态展示、可导航（含 badge）、敬请期待三种。 */
sealed interface MeSettingsRow {
    /** 展示行：标题资源 titleRes + 可选 meta 文案。 */
    data class Static(val titleRes: Int, val meta: String?) : MeSettingsRow

    /** 可导航行：点击回调 onClick；showBadge 控制是否显示 badge。 */
    data class Nav(
        val titleRes: Int,
        val meta: String?,
        val onClick: () -> Unit,
        val showBadge: Boolean = false,
    ) : MeSettingsRow

    /** "敬请期待"占位行。 */
    data class Soon(val titleRes: Int) : MeSettingsRow
}
