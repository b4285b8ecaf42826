/*
 * Pop-up trigger types; the constant's name is sent as the type field of the popLayer request.
 */
package com.velvonex.base.widget.poplayer;

public enum PopLayerType {
    LOGIN_AFTER
}
