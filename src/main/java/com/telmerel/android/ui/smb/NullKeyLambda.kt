package com.telmerel.android.ui.smb

// Content type of every list item: none.
class NullKeyLambda : Function1<Any?, Any?> {
    /**
     * The item is ignored, so every input, null included, gets the same null.
     */
    override fun invoke(item: Any?): Any? = null
    companion object {
        /**
         * One shared instance is enough because the class holds no state.
         */
        @JvmField
        val INSTANCE: NullKeyLambda = NullKeyLambda()
    }
}
