/*
 * Finds views with an unchecked cast to the caller's type, and walks a ViewGroup's children by
 * index from 0 while index stays below childCount, which is read anew on each hasNext.
 */
@file:JvmName("ViewsKt")

package tiny.lib.kt.android

import android.view.View
import android.view.ViewGroup

fun<T : View> View.findView(id: Int) : T = findViewById<View>(id) as T

/**
 * @see java.lang.Iterable
 * @see java.util.Iterator
 */
fun ViewGroup.childrenIterator() : Iterator<View> = object : Iterator<View> {
    override fun next(): View = nextView()
    override fun hasNext(): Boolean = index < childCount

    private var index = 0

    fun nextView() = getChildAt(index++)
}

/**
 * @see kotlin.sequences.Sequence
 */
fun ViewGroup.children() : Sequence<View> = object : Sequence<View> {
    // Each iterator() call builds a fresh iterator starting at child 0, so the sequence can be
    // walked more than once.
    override fun iterator() : Iterator<View> = childrenIterator()
}
