/*
 * Holds one drawable resource id, which emoji_adapter paints into a grid cell.
 */
package com.braroza.emojifusion.model

class emoji_item(var imagen: Int)
