// Stand-in for the common UI library's tooltip settings: only the kind of a tooltip.
package com.branerix.android.commonui.tooltip;

public final class CUITooltipConfig {
    public enum Type { INFO, ERROR }

    private CUITooltipConfig() {
    }
}
