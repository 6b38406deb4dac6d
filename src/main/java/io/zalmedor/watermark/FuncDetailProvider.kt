/*
 * Function object returning HapticThrottle.instance() each time it is invoked.
 */
package io.zalmedor.watermark

import ui.recycler.HapticThrottle

object FuncDetailProvider : () -> HapticThrottle {
    override fun invoke(): HapticThrottle {
        return HapticThrottle.instance()
    }
}
