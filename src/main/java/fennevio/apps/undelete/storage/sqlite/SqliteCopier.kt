/*
 * Recovery runs in two passes over the pages. The first collects the intact cells of live table
 * leaves into known; the second carves candidate cells out of free space and reports each one not
 * already known. copy builds a ScanEvents from the caller's setup block and runs one Scan. The
 * Scan's fields hold the page geometry taken from the file header, the freelist pages found by
 * readFreelist, and the stop flag that a listener's false sets. Every byte comes through the
 * source's readAt, never through its stream cursor.
 */
package fennevio.apps.undelete.storage.sqlite

import fennevio.apps.undelete.storage.io.StoreSource
import fennevio.apps.undelete.storage.sqlite.scan.ScanEvents
import java.io.IOException
import java.nio.ByteBuffer
import java.util.LinkedHashMap

/**
 * Recovers deleted records of one table from an SQLite file: reads every page through the source
 * and matches the pattern against the freeblocks and unallocated space of table pages and against
 * the freelist pages. Live rows are not reported, nor is a record twice. Records that go on in
 * overflow pages are left out.
 */
object SqliteCopier {
    /**
     * Full scale of the progress value passed to listeners, which it reaches on the last page.
     */
    const val MAX_PROGRESS = 10000

    private const val LEAF_TABLE = 0x0D
    private const val INTERIOR_TABLE = 0x05
    /**
     * The 16-byte string every SQLite file begins with, the terminating zero included.
     */
    private val MAGIC = "SQLite format 3\u0000".toByteArray(Charsets.US_ASCII)

    /** A serial-type start follows the overwritten 4 bytes by at most a rowid varint's tail and the header size. */
    private const val MAX_SERIAL_START = 4 + 9 + 2

    /**
     * Listeners are registered on a fresh ScanEvents before any page is read. The call blocks
     * until every page is done or a listener asks to stop. It throws IOException for a file that
     * is not SQLite, for a page size under 512, or for a failing read.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copy(source: StoreSource, pattern: Pattern, setup: ScanEvents.() -> Unit) {
        val events = ScanEvents()
        events.setup()
        Scan(source, pattern, events).run()
    }

    /**
     * Holds one run's state: the geometry set in run before any page is read, and the freelist
     * sets filled before either pass. known is added to by both passes.
     */
    private class Scan(val source: StoreSource, val pattern: Pattern, val events: ScanEvents) {
        var pageSize = 0
        /**
         * Page size minus the bytes reserved at each page's end. Every page buffer is cut to this
         * length, so offsets at or past it are out of range.
         */
        var usable = 0
        /**
         * Text encoding taken from the header, used when string values are read.
         */
        var charset = "UTF-8"
        /**
         * Filled once by readFreelist. Pass one skips these pages, and pass two treats them as
         * freed.
         */
        val trunks = HashSet<Long>()
        val leaves = HashSet<Long>()

        /** The live rows, then the reported ones, by key. */
        val known = HashMap<Any?, MutableList<Cell>>()
        /**
         * Set by report when an entry listener returns false; every loop checks it, so the scan
         * ends soon after.
         */
        var stopped = false

        fun run() {
            val header = ByteArray(100)
            // Fewer than 100 header bytes, or wrong first 16 bytes, end the run before any
            // listener is called.
            if (readFully(0, header) < header.size || !header.copyOf(MAGIC.size).contentEquals(MAGIC)) {
                throw IOException("Not an SQLite database")
            }
            val h = ByteBuffer.wrap(header)
            // The 2-byte page size at offset 16 stores 65536 as 1. A size under 512 is below what
            // SQLite allows.
            pageSize = u16(h, 16).let { if (it == 1) 65536 else it }
            if (pageSize < 512) {
                throw IOException("Bad page size $pageSize")
            }
            // Offset 20 gives the bytes reserved at each page's end; for example, 4096 with 12
            // reserved gives usable 4084.
            usable = pageSize - (header[20].toInt() and 0xFF)
            // Offset 56 holds the text encoding; 1 or any unknown value is read as UTF-8.
            charset = when (h.getInt(56)) {
                2 -> "UTF-16LE"
                3 -> "UTF-16BE"
                else -> "UTF-8"
            }
            // The page count at offset 28 is trusted only when the change counter at 24 equals the
            // version-valid-for number at 92. Otherwise, or when the count is 0, the file length
            // is probed by countPages. The mask keeps counts above 2^31 positive.
            val pageCount = if (h.getInt(28) > 0 && h.getInt(24) == h.getInt(92)) h.getInt(28).toLong() and 0xFFFFFFFFL else countPages()
            // Offset 32 holds the first freelist trunk. The freelist is read before both passes so
            // they can tell freed pages from live ones.
            readFreelist(h.getInt(32).toLong() and 0xFFFFFFFFL, pageCount)

            // One buffer is reused for every page; pageBuffer wraps it afresh each time.
            val page = ByteArray(pageSize)
            // First the live rows, so that their copies in free space are known.
            for (number in 1..pageCount) {
                // A short read means the file ends before pageCount, so the remaining pages are
                // skipped.
                if (!readPage(number, page)) break
                val buf = pageBuffer(page)
                // Page 1 begins with the 100-byte file header, so its page header starts at 100.
                val hdr = if (number == 1L) 100 else 0
                // Freelist pages hold no live rows, so only other table leaves count here. Each
                // intact cell is remembered under its key without calling any listener.
                if (number !in trunks && number !in leaves && (page[hdr].toInt() and 0xFF) == LEAF_TABLE) {
                    forEachPointer(buf, hdr) { offset -> intactAt(buf, offset, usable)?.let { remember(it) } }
                }
            }
            for (number in 1..pageCount) {
                if (!readPage(number, page)) break
                scanPage(number, pageBuffer(page))
                // False from a progress listener, or a stop set by an entry listener, ends the
                // run. For example, page 3 of 12 gives 3 * 10000 / 12 = 2500.
                if (stopped || !events.progressChanged((number * MAX_PROGRESS / pageCount).toInt())) return
            }
        }

        fun u16(buf: ByteBuffer, at: Int): Int {
            buf.position(at)
            return ByteBufferKt.readUnsignedShort(buf)
        }

        /**
         * Slicing to usable makes buffer indexes equal page offsets and keeps the reserved tail
         * out of range. wrap shares the array, so the next readPage changes this buffer too.
         */
        fun pageBuffer(page: ByteArray): ByteBuffer = ByteBuffer.wrap(page, 0, usable).slice()

        fun scanPage(number: Long, buf: ByteBuffer) {
            if (number in trunks) {
                // A trunk page keeps its leaf list up front; the rest is what the page held before.
                val count = buf.getInt(4).toLong().coerceIn(0, (usable / 4 - 2).toLong()).toInt()
                // Scans from the first byte past the leaf list to the end, trying the intact form
                // first, since no freeblock header was written there.
                scanFree(buf, 8 + 4 * count, usable, false)
                return
            }
            val hdr = if (number == 1L) 100 else 0
            val type = buf.get(hdr).toInt() and 0xFF
            // An interior page keeps in its free space the cells it held as a leaf.
            if (type != LEAF_TABLE && type != INTERIOR_TABLE) return
            // Only freed leaves come here. A live leaf's pointers lead to live rows, which pass
            // one already knows.
            if (number in leaves && type == LEAF_TABLE) {
                // A freed page's cells were all deleted.
                forEachPointer(buf, hdr) { offset ->
                    intactAt(buf, offset, usable)?.let { it.setSource(Cell.CellSource.Unknown); report(it) }
                }
            }
            // Page header bytes: offset 1 is the first freeblock, 3 the cell count, and 5 the
            // content start, where 0 means 65536.
            val cellCount = u16(buf, hdr + 3)
            val contentStart = u16(buf, hdr + 5).let { if (it == 0) 65536 else it }
            // The pointer array follows an 8-byte leaf or 12-byte interior header. For example, a
            // leaf on page 2 with 10 cells ends its array at 0 + 8 + 20 = 28.
            val arrayEnd = hdr + (if (type == LEAF_TABLE) 8 else 12) + 2 * cellCount
            // Freeblocks: next offset and size in the first 4 bytes, which overwrote the cell's start.
            val seen = HashSet<Int>()
            // A block inside the header or pointer array, or too near the end for its 4-byte
            // header, ends the walk. seen stops a chain that loops back.
            var block = u16(buf, hdr + 1)
            while (!stopped && block != 0 && block >= arrayEnd && block + 4 <= usable && seen.add(block)) {
                val next = u16(buf, block)
                val size = u16(buf, block + 2)
                // A damaged size may run past usable, so the range is clipped. Each block is
                // scanned trying the overwritten form first.
                scanFree(buf, block, minOf(block + size, usable), true)
                block = next
            }
            // The gap between the pointer array and the content area is unallocated space, scanned
            // intact-first.
            if (!stopped && arrayEnd < contentStart) {
                scanFree(buf, arrayEnd, minOf(contentStart, usable), false)
            }
        }

        /**
         * Walks a free range: a cell may start at any byte, whole or with its first 4 bytes
         * overwritten. At the start of a freeblock and right after a found cell, the overwritten
         * form is tried first.
         */
        fun scanFree(buf: ByteBuffer, start: Int, end: Int, freeBlock: Boolean) {
            var pos = start
            var damagedHere = freeBlock
            // pos + 4 < end leaves room for a 4-byte freeblock header plus at least one more byte.
            while (!stopped && pos + 4 < end) {
                var cell = if (damagedHere) damagedAt(buf, pos, end) else null
                if (cell == null) cell = intactAt(buf, pos, end)
                if (cell == null && !damagedHere) cell = damagedAt(buf, pos, end)
                if (cell == null) {
                    // After a miss the scan moves on one byte, and there the damaged form is tried
                    // only after the intact one.
                    pos++
                    damagedHere = false
                    continue
                }
                // Cells from unallocated space keep the UnallocatedSpace source intactAt gave
                // them.
                if (freeBlock) cell.setSource(Cell.CellSource.FreeBlock)
                report(cell)
                // Jumps past the found cell, so its own bytes are not carved again as further
                // candidates.
                pos = cellEnd(cell)
                damagedHere = true
            }
        }

        /**
         * Base offset plus dataOffset plus the values' size; for example, base 200, dataOffset 5
         * and values of 1 and 12 bytes end at 218.
         */
        fun cellEnd(cell: Cell): Int = (cell.baseOffset + cell.dataOffset + contentSize(cell)).toInt()

        /**
         * Each serial pair gives a type and the value it is sized for; the sizes are summed.
         */
        fun contentSize(cell: Cell): Long = cell.serials.sumOf { it.first.contentSize(it.second) }

        /** A whole cell at offset: payload size, rowid, header size, serial types, values. */
        fun intactAt(buf: ByteBuffer, offset: Int, end: Int): Cell? = attempt {
            // The cell begins with the payload-size and rowid varints, before the record's own
            // header.
            buf.position(offset)
            val payload = Varint.read(buf)
            val rowId = Varint.read(buf)
            // A varint cut off by the buffer's end has length 0; a rowid of 0 or less is also
            // rejected.
            if (payload.length == 0 || rowId.length == 0 || rowId.value <= 0) return@attempt null
            // A record larger than this goes on in overflow pages, which are not read.
            if (payload.value < 2 || payload.value > usable - 35) return@attempt null
            // base is where the record, and the payload count, begins.
            val base = buf.position()
            val headerSize = Varint.read(buf)
            // The header size counts its own varint, so it must exceed that varint's length and
            // fit the pattern's largest header plus it. For example, a 1-byte size of 20 leaves 19
            // bytes of serial types.
            if (headerSize.length == 0 || headerSize.value <= headerSize.length || headerSize.value > pattern.maxHeaderSize + headerSize.length) return@attempt null
            // The whole payload must lie within the range being scanned.
            if (base + payload.value > end) return@attempt null
            val cell = newCell(base, payload.value, headerSize.value - headerSize.length, headerSize.length.toLong(), rowId.value, Cell.CellSource.UnallocatedSpace)
            cell.readHeader(buf)
            // Reading the serial types must end exactly at the header's end, and the header plus
            // the values must equal the payload.
            if (buf.position() != base + headerSize.value.toInt() || headerSize.value + contentSize(cell) != payload.value) return@attempt null
            // decode's result is the block's result, so a cell that fails the pattern gives null.
            decode(buf, cell)
        }

        /**
         * A cell whose first 4 bytes were overwritten by a freeblock header (the next freeblock
         * after it or 0, and a size that covers the cell): its serial types are read from a little
         * after that, as many as the pattern expects for the first one; where they start past
         * the 4 bytes, the byte before must be the header size.
         */
        fun damagedAt(buf: ByteBuffer, offset: Int, rangeEnd: Int): Cell? {
            // Reads the 4 bytes as a freeblock header: the next freeblock offset, then the size.
            val next = u16(buf, offset)
            val size = u16(buf, offset + 2)
            // next must be 0 or lie after this header and inside the page. The size must cover at
            // least the header and stay in the page.
            if ((next != 0 && (next < offset + 4 || next >= usable)) || size < 4 || offset + size > usable) return null
            // Values may run past neither the scanned range nor the freeblock.
            val end = minOf(rangeEnd, offset + size)
            // Tries serial-type starts from offset + 4 through offset + 14 (within end); the first
            // that decodes is returned.
            for (start in offset + 4 until minOf(offset + MAX_SERIAL_START, end)) {
                val cell = attempt {
                    buf.position(start)
                    val first = Varint.read(buf)
                    if (first.length == 0) return@attempt null
                    // The pattern turns the first readable serial type into how many serial types
                    // to expect.
                    val count = pattern.getColumnOffset(SerialType.FACTORY.fromCode(first.value))
                    if (count <= 0) return@attempt null
                    // Rewinds to start so the loop below can total the serial types' byte length.
                    buf.position(start)
                    var bytes = 0L
                    for (i in 0 until count) {
                        val serial = Varint.read(buf)
                        if (serial.length == 0) return@attempt null
                        bytes += serial.length
                    }
                    // When the types start after byte 4, the byte just before must be a header
                    // size counting itself. For example, 6 bytes of types need a 7 there.
                    if (start > offset + 4 && (buf.get(start - 1).toInt() and 0xFF).toLong() != bytes + 1) return@attempt null
                    // The payload is the rest of the freeblock from offset, and the header offset
                    // is counted from offset. The rowid was lost with the 4 bytes, so -1 is
                    // passed.
                    val cell = newCell(offset, (end - offset).toLong(), bytes, (start - offset).toLong(), -1L, Cell.CellSource.FreeBlock)
                    cell.readHeader(buf)
                    // Values running past the freeblock or range reject this start, and the next
                    // one is tried.
                    if (cellEnd(cell) > end) return@attempt null
                    decode(buf, cell)
                }
                if (cell != null) return cell
            }
            return null
        }

        /**
         * The fifth argument, headerOffset + headerBytes, is where the values begin. The shift
         * starts at 0, and the collections start empty for decode to fill.
         */
        fun newCell(base: Int, payload: Long, headerBytes: Long, headerOffset: Long, rowId: Long, source: Cell.CellSource) =
            Cell(base, payload, headerBytes, headerOffset, headerOffset + headerBytes, rowId, 0, source, ArrayList(), ArrayList(), LinkedHashMap(), ArrayList())

        fun decode(buf: ByteBuffer, cell: Cell): Cell? {
            // The shift comes first because assignNames works after it, and readValues needs the
            // names. matchesPattern then checks the values read.
            if (!cell.findShift(pattern)) return null
            pattern.assignNames(cell)
            cell.readValues(buf, charset)
            return if (cell.matchesPattern(pattern)) cell else null
        }

        /** Bad offsets and short buffers end the candidate, not the scan. */
        inline fun attempt(block: () -> Cell?): Cell? = try {
            // Inline, so return@attempt inside a block ends only that candidate. A
            // RuntimeException, such as an index past the buffer, or an IOException becomes null.
            block()
        } catch (e: RuntimeException) {
            null
        } catch (e: IOException) {
            null
        }

        fun forEachPointer(buf: ByteBuffer, hdr: Int, action: (Int) -> Unit) {
            val count = u16(buf, hdr + 3)
            for (i in 0 until count) {
                // Pointers start 8 bytes after the page header, as on a table leaf, the only page
                // type passed here.
                val at = hdr + 8 + 2 * i
                if (at + 2 > usable) return
                val offset = u16(buf, at)
                // An offset pointing back into the array, or outside the usable bytes, is skipped.
                if (offset in (at + 2) until usable) action(offset)
            }
        }

        fun report(cell: Cell) {
            // Live rows and earlier finds are dropped. A new cell is remembered before listeners
            // run, so a later copy of it is caught.
            if (stopped || isKnown(cell)) return
            remember(cell)
            if (!events.entryFound(cell)) stopped = true
        }

        /** The values of the columns every candidate has: those after the reserved ones. */
        fun key(cell: Cell): Any? = cell.names.keys.drop(pattern.reservedCount - cell.shift).map { value(cell, it) }

        /**
         * A ByteArray is wrapped so blobs compare and hash by content rather than by array
         * identity.
         */
        fun value(cell: Cell, name: String): Any? = cell.getValue(name).let { if (it is ByteArray) ByteBuffer.wrap(it) else it }

        fun remember(cell: Cell) {
            // Buckets cells by key, so isKnown compares only cells whose unreserved values match.
            known.getOrPut(key(cell)) { ArrayList() }.add(cell)
        }

        /** A live row, or one reported already, with the same values in every column the cell has. */
        fun isKnown(cell: Cell): Boolean = known[key(cell)]?.any { other ->
            cell.names.keys.all { value(cell, it) == value(other, it) }
        } ?: false

        fun readFreelist(firstTrunk: Long, pageCount: Long) {
            val page = ByteArray(pageSize)
            var trunk = firstTrunk
            // The chain ends at a number out of range, a trunk seen before, or a short read, so a
            // looping chain cannot hang the scan.
            while (trunk in 1..pageCount && trunks.add(trunk) && readPage(trunk, page)) {
                val buf = ByteBuffer.wrap(page)
                // Same clamp as scanPage. Leaf numbers are unsigned 4-byte values from offset 8.
                val count = buf.getInt(4).toLong().coerceIn(0, (usable / 4 - 2).toLong()).toInt()
                for (i in 0 until count) leaves.add(buf.getInt(8 + 4 * i).toLong() and 0xFFFFFFFFL)
                // The first 4 bytes link to the next trunk; 0 ends the chain by failing the range
                // test.
                trunk = buf.getInt(0).toLong() and 0xFFFFFFFFL
            }
        }

        /** Pages in the file when the header's count is stale: the last whole page found by halving. */
        fun countPages(): Long {
            val one = ByteArray(1)
            // Page n exists when its last byte, at n * pageSize - 1, can be read.
            fun exists(n: Long) = readAtLeast(n * pageSize - 1, one, 1)
            var high = 1L
            // Doubles high while page 2 * high exists; for example, with 13 pages high stops at 8.
            while (exists(high * 2)) high *= 2
            // low is the largest page known to exist, or 0 when page 1 does not; top is known not
            // to exist.
            var low = if (exists(high)) high else 0L
            var top = high * 2
            // Halves the gap: with 13 pages, low 8 and top 16 probe 12, 14 and 13, returning 13.
            while (top - low > 1) {
                val mid = (low + top) / 2
                if (exists(mid)) low = mid else top = mid
            }
            return low
        }

        /**
         * Page n starts at (n - 1) * pageSize; true only when the whole page was read.
         */
        fun readPage(number: Long, page: ByteArray): Boolean = readFully((number - 1) * pageSize, page) == page.size

        fun readAtLeast(position: Long, buf: ByteArray, length: Int) = readFully(position, buf) >= length

        /**
         * Loops because readAt may return fewer bytes than asked. A result of 0 or -1 stops it,
         * and the total read so far is returned.
         */
        fun readFully(position: Long, buf: ByteArray): Int {
            var done = 0
            while (done < buf.size) {
                val read = source.readAt(position + done, buf, done, buf.size - done)
                if (read <= 0) break
                done += read
            }
            return done
        }
    }
}
