/*
 * A SqliteCopier caller registers its callbacks here in the setup block. The scan then calls
 * entryFound for each new cell and progressChanged after each page, on its own thread, and stops
 * on the first false. Each listener is called before the running result is checked, so every
 * listener hears each event even after one has asked to stop.
 */
package fennevio.apps.undelete.storage.sqlite.scan

import fennevio.apps.undelete.storage.sqlite.Cell

/**
 * The listeners of one SqliteCopier run. Every listener returns whether the scan should go on; one
 * false stops it.
 */
class ScanEvents {
    private val entryListeners = ArrayList<(Cell) -> Boolean>()
    private val progressListeners = ArrayList<(Int) -> Boolean>()

    /** Called once per recovered cell. */
    fun addEntryListener(listener: (Cell) -> Boolean) {
        entryListeners.add(listener)
    }

    /**
     * addCellListener and addCountListener are second names that feed the same two lists.
     */
    fun addCellListener(listener: (Cell) -> Boolean) = addEntryListener(listener)

    /** Called with the progress, 0..10000, after each page. */
    fun addProgressListener(listener: (Int) -> Boolean) {
        progressListeners.add(listener)
    }

    fun addCountListener(listener: (Int) -> Boolean) = addProgressListener(listener)

    /** Tells every entry listener; false when any asked to stop. */
    fun entryFound(cell: Cell): Boolean = entryListeners.fold(true) { go, listener -> listener(cell) && go }

    /** Tells every progress listener; false when any asked to stop. */
    fun progressChanged(progress: Int): Boolean = progressListeners.fold(true) { go, listener -> listener(progress) && go }
}
