/*
 * Lists the file kinds the app knows, each with its result tab, chooser visibility and label, MIME
 * type and file names. fromFile maps a local file to a kind in two passes, first by whole name and
 * then by extension. getName turns a category into a tab title. Detail keys the values that
 * FileObject.getDetails collects, and MetaKey gives those same keys another name.
 */
package fennevio.apps.undelete.storage;

import java.io.File;
import java.util.Locale;

import fennevio.apps.undelete.R;
import tiny.lib.kt.android.net.HandlerContext;

/**
 * Kinds of files the scans report. category groups them for the result tabs (1 images, 2 audio,
 * 4 video, 8 documents, 16 archives, 32 books; 0 for the rest). The first name is the extension a
 * file of this type is saved with; a name with a dot matches a whole file name (app databases).
 */
public enum FileType {
    /**
     * The fallback for anything unmatched; it is saved with the extension bin.
     */
    RAW(0, false, "Raw data", "application/octet-stream", "bin"),
    /**
     * Its empty extension makes getFileName give the bare id.
     */
    FOLDER(0, false, "Folder", "resource/folder", ""),
    /**
     * Names after the first are aliases that fromFile also accepts, so photo.jpeg is JPEG, though
     * it is saved as .jpg.
     */
    JPEG(1, true, "JPEG", "image/jpeg", "jpg", "jpeg"),
    PNG(1, true, "PNG", "image/png", "png"),
    GIF(1, true, "GIF", "image/gif", "gif"),
    BMP(1, true, "BMP", "image/bmp", "bmp"),
    WEBP(1, true, "WebP", "image/webp", "webp"),
    MP3(2, true, "MP3", "audio/mpeg", "mp3"),
    OGG(2, true, "Ogg Vorbis", "audio/ogg", "ogg", "oga"),
    WAV(2, true, "WAV", "audio/x-wav", "wav"),
    AMR(2, true, "AMR", "audio/amr", "amr"),
    M4A(2, true, "M4A / AAC", "audio/mp4", "m4a", "aac"),
    FLAC(2, true, "FLAC", "audio/flac", "flac"),
    MP4(4, true, "MP4", "video/mp4", "mp4", "m4v"),
    THREE_GP(4, true, "3GP", "video/3gpp", "3gp"),
    AVI(4, true, "AVI", "video/x-msvideo", "avi"),
    MKV(4, true, "Matroska", "video/x-matroska", "mkv"),
    WEBM(4, true, "WebM", "video/webm", "webm"),
    TXT(8, true, "Text", "text/plain", "txt", "log", "csv"),
    HTML(8, true, "HTML", "text/html", "html", "htm"),
    PDF(8, true, "PDF", "application/pdf", "pdf"),
    RTF(8, true, "RTF", "application/rtf", "rtf"),
    DOC(8, true, "Word", "application/msword", "doc", "docx"),
    XLS(8, true, "Excel", "application/vnd.ms-excel", "xls", "xlsx"),
    PPT(8, true, "PowerPoint", "application/vnd.ms-powerpoint", "ppt", "pptx"),
    ZIP(16, true, "ZIP", "application/zip", "zip"),
    RAR(16, true, "RAR", "application/x-rar-compressed", "rar"),
    SEVEN_ZIP(16, true, "7-Zip", "application/x-7z-compressed", "7z"),
    GZIP(16, true, "GZip", "application/gzip", "gz", "tgz"),
    APK(16, true, "APK", "application/vnd.android.package-archive", "apk"),
    EPUB(32, true, "EPUB", "application/epub+zip", "epub"),
    FB2(32, true, "FictionBook", "text/xml", "fb2"),
    MOBI(32, true, "Mobipocket", "application/x-mobipocket-ebook", "mobi"),
    /**
     * Category 0 keeps these types out of the extension pass, so only the whole names after db
     * match: contacts2.db is CALL_LOGS_DB, while chat.db is RAW.
     */
    CALL_LOGS_DB(0, false, "Call log database", "application/x-sqlite3", "db", "calllog.db", "contacts2.db"),
    MESSAGES_DB(0, false, "Messages database", "application/x-sqlite3", "db", "mmssms.db"),
    VIBER_MESSAGES_DB(0, false, "Viber database", "application/x-sqlite3", "db", "viber_messages", "viber_messages.db"),
    WHATSAPP_MESSAGES(0, false, "WhatsApp database", "application/x-sqlite3", "db", "msgstore.db", "wa.db");

    public final int category;
    public final boolean visibleInChooser;
    public final String chooserName;
    public final String mimeType;
    public final String extension;
    private final String[] names;

    /**
     * names must hold at least one entry; with none, names[0] would throw when the enum loads.
     */
    FileType(int category, boolean visibleInChooser, String chooserName, String mimeType, String... names) {
        this.category = category;
        this.visibleInChooser = visibleInChooser;
        this.chooserName = chooserName;
        this.mimeType = mimeType;
        this.extension = names[0];
        this.names = names;
    }

    /**
     * The type of a file of this machine: FOLDER for a directory, an app database by its whole
     * name, otherwise by extension; RAW when nothing matches.
     */
    public static FileType fromFile(File file) {
        // Tested first, so a folder named x.jpg is still FOLDER.
        if (file.isDirectory()) {
            return FOLDER;
        }
        // Locale.US keeps lower-casing the same under every device locale, so IMG.JPG always
        // becomes img.jpg.
        String name = file.getName().toLowerCase(Locale.US);
        // In the whole-name pass, the first type in declaration order with a match wins. names[0]
        // is skipped here, yet a dotless name equal to an alias, such as log, matches TXT.
        for (FileType type : values()) {
            for (int i = 1; i < type.names.length; i++) {
                if (type.names[i].equals(name)) {
                    return type;
                }
            }
        }
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot: backup.tar.gz gives gz and so GZIP. A name with no
        // dot, or one ending in a dot, gives an empty extension that matches nothing.
        String ext = dot >= 0 ? name.substring(dot + 1) : "";
        for (FileType type : values()) {
            if (type.category == 0) {
                continue;
            }
            for (String candidate : type.names) {
                if (candidate.equals(ext)) {
                    return type;
                }
            }
        }
        return RAW;
    }

    /** The tab title of a category. */
    public static CharSequence getName(int category) {
        int res;
        // Any category not listed, 0 included, gives the All tab; HandlerContext must already be
        // prepared.
        switch (category) {
            case 1: res = R.string.tab_images; break;
            case 2: res = R.string.tab_audio; break;
            case 4: res = R.string.tab_video; break;
            case 8: res = R.string.tab_documents; break;
            case 16: res = R.string.tab_archives; break;
            case 32: res = R.string.tab_books; break;
            default: res = R.string.tab_all; break;
        }
        return HandlerContext.instance.getString(res);
    }

    /** The keys of a file's details; invisible ones are kept but not listed in the preview. */
    public enum Detail {
        NAME(true),
        PATH(true),
        SIZE(true),
        TYPE(true),
        MODIFIED(true),
        WIDTH(false),
        HEIGHT(false),
        DIMENSIONS(true);

        public final boolean visible;

        Detail(boolean visible) {
            this.visible = visible;
        }
    }

    /** The detail keys under the name FileThumbnails uses (FileType.MetaKey.WIDTH ...): the same Detail values. */
    public static final class MetaKey {
        /**
         * These are the same enum instances, so a value stored under MetaKey.WIDTH is found under
         * Detail.WIDTH.
         */
        public static final Detail WIDTH = Detail.WIDTH;
        public static final Detail HEIGHT = Detail.HEIGHT;
        public static final Detail DIMENSIONS = Detail.DIMENSIONS;

        private MetaKey() {
        }
    }
}
