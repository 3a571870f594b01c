/*
 * Renders chat messages and call entries as a single styled HTML page by filling string templates
 * and writing them straight to a caller-supplied Writer. Output is nested through callbacks:
 * writePage writes the head, hands a ThreadWriter to its block and then writes the footer. Each
 * ThreadWriter call opens a thread container, hands a MessageWriter over the same Writer to its
 * block and then closes the container, and each MessageWriter call appends one message box. All
 * levels share one Writer, so the page text follows the call order exactly. Every inserted value
 * passes through escapeHtml first.
 */
package fennevio.apps.undelete.util;

import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.Writer;

/**
 * Keeps all templates as static strings and one instance created during class initialization; the
 * template getters are static and never read their argument.
 */
public final class ChatHtmlWriter {

    /**
     * Appends one filled message template per call to the Writer it was given and keeps no other
     * state, so each call writes at once and calls can come in any order. ThreadWriter creates it,
     * so its output lands inside an open thread container.
     */
    public static final class MessageWriter {
        private final Writer writer;

        public MessageWriter(Writer writer) {
            Intrinsics.checkParameterIsNotNull(writer, "out");
            this.writer = writer;
        }

        /**
         * Fills MESSAGE_INCOMING with the date first and the body second, each escaped, replacing
         * every occurrence case-sensitively. The body goes in last, so placeholder-like text
         * inside it stays literal. Example: body a<b and date 12:00 give
         * message-body">a&lt;b</div> and message-date">12:00</div>.
         */
        public final void writeIncoming(String content, String date) {
            try {
                Intrinsics.checkParameterIsNotNull(content, "body");
                Intrinsics.checkParameterIsNotNull(date, "date");
                this.writer.write(StringsKt.replace(StringsKt.replace(MESSAGE_INCOMING, "%MESSAGE_DATE%", escapeHtml(date), false), "%MESSAGE_BODY%", escapeHtml(content), false));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Uses the same substitution order as the incoming form, but with MESSAGE_OUTGOING, whose
         * box the stylesheet floats to the right and aligns to the end.
         */
        public final void writeOutgoing(String content, String date) {
            try {
                Intrinsics.checkParameterIsNotNull(content, "body");
                Intrinsics.checkParameterIsNotNull(date, "date");
                this.writer.write(StringsKt.replace(StringsKt.replace(MESSAGE_OUTGOING, "%MESSAGE_DATE%", escapeHtml(date), false), "%MESSAGE_BODY%", escapeHtml(content), false));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /** The call-log export's form of {@link #writeIncomingNamed}: name (may be null), number, text, date. */
        public final void writeIncoming(String name, String number, String body, String date) {
            writeIncomingNamed(name, number, body, date);
        }

        /** The call-log export's form of {@link #writeOutgoingNamed}. */
        public final void writeOutgoing(String name, String number, String body, String date) {
            writeOutgoingNamed(name, number, body, date);
        }

        /** The call-log export's form of {@link #writeMissedNamed}. */
        public final void writeMissed(String name, String number, String body, String date) {
            writeMissedNamed(name, number, body, date);
        }

        /**
         * Chooses the template by whether name is null. With a name, the name-number template gets
         * date, number, name and then body. Without one, writeIncomingFlat receives number as its
         * name argument, so the number shows in the bold name row. Example: name null and number
         * 555 write <div class="message-name">555</div> with no number row. number, body and date
         * must be non-null either way.
         */
        public final void writeIncomingNamed(String name, String number, String body, String date) {
            try {
                Intrinsics.checkParameterIsNotNull(number, "number");
                Intrinsics.checkParameterIsNotNull(body, "body");
                Intrinsics.checkParameterIsNotNull(date, "date");
                if (name != null) {
                    this.writer.write(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(MESSAGE_FLAT_INCOMING_NAME_NUMBER, "%MESSAGE_DATE%", escapeHtml(date), false), "%MESSAGE_NUMBER%", escapeHtml(number), false), "%MESSAGE_NAME%", escapeHtml(name), false), "%MESSAGE_BODY%", escapeHtml(body), false));
                } else {
                    writeIncomingFlat(number, body, date);
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Fills the name-only incoming template, replacing date, name and then body; its first
         * parameter is the text shown in the name row. Unlike the Named forms, it declares
         * IOException instead of rethrowing it unchecked. A null argument fails the Kotlin check
         * before anything is written.
         */
        public final void writeIncomingFlat(String name, String body, String date) throws IOException {
            Intrinsics.checkParameterIsNotNull(name, "number");
            Intrinsics.checkParameterIsNotNull(body, "body");
            Intrinsics.checkParameterIsNotNull(date, "date");
            // The static getter ignores the INSTANCE argument and returns the template field
            // directly.
            this.writer.write(StringsKt.replace(StringsKt.replace(StringsKt.replace(getMessageFlatIncomingName(INSTANCE), "%MESSAGE_DATE%", escapeHtml(date), false), "%MESSAGE_NAME%", escapeHtml(name), false), "%MESSAGE_BODY%", escapeHtml(body), false));
        }

        /**
         * Mirrors writeIncomingNamed with the outgoing templates. A non-null name selects the
         * name-number layout, and a null name falls back to writeOutgoingFlat with the number in
         * the name slot.
         */
        public final void writeOutgoingNamed(String name, String number, String body, String date) {
            try {
                Intrinsics.checkParameterIsNotNull(number, "number");
                Intrinsics.checkParameterIsNotNull(body, "body");
                Intrinsics.checkParameterIsNotNull(date, "date");
                if (name != null) {
                    this.writer.write(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(getMessageFlatOutgoingNameNumber(INSTANCE), "%MESSAGE_DATE%", escapeHtml(date), false), "%MESSAGE_NUMBER%", escapeHtml(number), false), "%MESSAGE_NAME%", escapeHtml(name), false), "%MESSAGE_BODY%", escapeHtml(body), false));
                } else {
                    writeOutgoingFlat(number, body, date);
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
        
        /**
         * Outgoing counterpart of writeIncomingFlat, with the same replacement order (date, name,
         * body) and the same declared IOException.
         */
        public final void writeOutgoingFlat(String name, String body, String date) throws IOException {
            Intrinsics.checkParameterIsNotNull(name, "number");
            Intrinsics.checkParameterIsNotNull(body, "body");
            Intrinsics.checkParameterIsNotNull(date, "date");
            this.writer.write(StringsKt.replace(StringsKt.replace(StringsKt.replace(getMessageFlatOutgoingName(INSTANCE), "%MESSAGE_DATE%", escapeHtml(date), false), "%MESSAGE_NAME%", escapeHtml(name), false), "%MESSAGE_BODY%", escapeHtml(body), false));
        }

        /**
         * Missed entries follow the same null-name rule but use the templates with the
         * message-missed class. The stylesheet gives that class its own background and start
         * alignment.
         */
        public final void writeMissedNamed(String name, String number, String body, String date) {
            try {
                Intrinsics.checkParameterIsNotNull(number, "number");
                Intrinsics.checkParameterIsNotNull(body, "body");
                Intrinsics.checkParameterIsNotNull(date, "date");
                if (name != null) {
                    this.writer.write(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(getMessageFlatMissedNameNumber(INSTANCE), "%MESSAGE_DATE%", escapeHtml(date), false), "%MESSAGE_NUMBER%", escapeHtml(number), false), "%MESSAGE_NAME%", escapeHtml(name), false), "%MESSAGE_BODY%", escapeHtml(body), false));
                } else {
                    writeMissedFlat(number, body, date);
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Missed counterpart of the flat writers: a name-only layout with the date, name and body
         * replaced in that order.
         */
        public final void writeMissedFlat(String name, String body, String date) throws IOException {
            Intrinsics.checkParameterIsNotNull(name, "number");
            Intrinsics.checkParameterIsNotNull(body, "body");
            Intrinsics.checkParameterIsNotNull(date, "date");
            this.writer.write(StringsKt.replace(StringsKt.replace(StringsKt.replace(getMessageFlatMissedName(INSTANCE), "%MESSAGE_DATE%", escapeHtml(date), false), "%MESSAGE_NAME%", escapeHtml(name), false), "%MESSAGE_BODY%", escapeHtml(body), false));
        }

        /* Rethrows any throwable, checked or not, without declaring it. */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // The cast is erased at runtime, so the original throwable, such as an IOException
            // from write, leaves unchanged. At call sites T is inferred as RuntimeException, so
            // callers need no throws clause. The RuntimeException return type lets callers write
            // throw sneakyThrow(...), but the method never returns.
            throw (T) throwable;
        }
    }

    /**
     * Frames groups of messages. Each call writes an opening fragment, runs the block with a fresh
     * MessageWriter over the same Writer, then writes the matching closing fragment.
     */
    public static final class ThreadWriter {
        private final Writer writer;

        public ThreadWriter(Writer writer) {
            Intrinsics.checkParameterIsNotNull(writer, "out");
            this.writer = writer;
        }

        /**
         * Writes THREAD_HEADER with the escaped title in the header row and the escaped subtitle
         * in the smaller sub-header, then the block's messages, then THREAD_FOOTER. If the block
         * throws, the footer is not written and the throwable is rethrown unchanged.
         */
        public final void writeThread(String title, String subtitle, Function1<? super MessageWriter, ? extends Unit> block) {
            try {
                Intrinsics.checkParameterIsNotNull(title, "author");
                Intrinsics.checkParameterIsNotNull(subtitle, "authorAccount");
                Intrinsics.checkParameterIsNotNull(block, "block");
                this.writer.write(StringsKt.replace(StringsKt.replace(THREAD_HEADER, "%AUTHOR%", escapeHtml(title), false), "%AUTHOR_KEY%", escapeHtml(subtitle), false));
                block.invoke(new MessageWriter(this.writer));
                this.writer.write(THREAD_FOOTER);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Same framing without a header row. The block is the only source of text inside this
         * thread, because this method takes no title or subtitle.
         */
        public final void writeFlatThread(Function1<? super MessageWriter, ? extends Unit> block) {
            try {
                Intrinsics.checkParameterIsNotNull(block, "block");
                this.writer.write(THREAD_HEADER_FLAT);
                block.invoke(new MessageWriter(this.writer));
                this.writer.write(THREAD_FOOTER_FLAT);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /* Rethrows any throwable, checked or not, without declaring it. */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Page head with inline CSS for every class the templates use. %CHAT_TITLE% is its only
     * placeholder and ends up in the title element. Incoming and missed boxes align to the start,
     * the outgoing box floats right, and all three are capped at 80% width.
     */
    private static String HEADER = "<!DOCTYPE html>\n<html lang=\"en\">\n<head>\n    <meta charset=\"UTF-8\">\n    <title>%CHAT_TITLE%</title>\n    <style type=\"text/css\">\n        .message {\n            font-family: sans-serif;\n            font-weight: lighter;\n            display: inline-block;\n            width: 100%;\n            margin-top: 4pt;\n        }\n\n        .message-incoming {\n            background: #a5e1a5;\n            text-align: start;\n            max-width: 80%;\n            border-radius: 4pt;\n            padding: 4pt;\n        }\n        .message-missed {\n            background: #e69f9c;\n            text-align: start;\n            max-width: 80%;\n            border-radius: 4pt;\n            padding: 4pt;\n        }\n        .message-outgoing {\n            background: #9dd9e7;\n            text-align: end;\n            max-width: 80%;\n            float: right;\n            border-radius: 4pt;\n            padding: 4pt;\n        }\n\n        .message-body {\n            word-wrap: normal;\n            font-weight: normal;\n            font-size: medium;\n            padding-top: 4pt;\n            padding-bottom: 4pt;\n        }\n        .message-body-small {\n            word-wrap: normal;\n            font-weight: normal;\n            font-size: small;\n            padding-top: 4pt;\n            padding-bottom: 4pt;\n        }\n        .message-name {\n            word-wrap: normal;\n            font-weight: bold;\n            font-size: medium;\n            padding-top: 4pt;\n            padding-bottom: 4pt;\n        }\n\n        .message-number {\n            word-wrap: normal;\n            font-weight: normal;\n            font-size: medium;\n            padding-top: 4pt;\n            padding-bottom: 4pt;\n        }\n\n        .message-date {\n            font-size: small;\n        }\n\n        .message-thread {\n            margin-bottom: 4pt;\n            font-family: sans-serif;\n            font-weight: lighter;\n            display: block;\n            background: #ebebeb;\n        }\n\n        .message-thread-content {\n            padding-left: 4pt;\n            padding-right: 4pt;\n            padding-bottom: 4pt;\n            padding-top: 4pt;\n        }\n\n        .message-thread-header {\n            background: #d1d1d1;\n            font-weight: bolder;\n            font-size: larger;\n            padding: 4pt;\n        }\n\n        .message-thread-sub-header {\n            margin-top: 2pt;\n            font-weight: normal;\n            background: #d1d1d1;\n            font-size: small;\n            padding-left: 4pt;\n        }\n         .footer {\n            font-size: small;\n            font-weight: lighter;\n            font-family: sans-serif;\n            text-align: center;\n            width: 100%;\n            margin-top: 2em;\n        }\n    </style>\n</head>\n";
    /**
     * Has no placeholders; writePage writes it once, after every thread, and it closes the body
     * and html elements.
     */
    private static String FOOTER = "<div class=\"footer\">\n    Restored by <a href=\"https://store.example/apps/details?id=com.example.restore\">Undeleter for android</a>.\n</div>\n</body>\n</html>\n";
    /**
     * Leaves two divs open, the thread and its content area, so messages written next land inside
     * the content area. %AUTHOR% is replaced first and does not match inside %AUTHOR_KEY%, because
     * there AUTHOR is followed by an underscore, not a percent sign.
     */
    private static String THREAD_HEADER = "<div class=\"message-thread\">\n    <div class=\"message-thread-header\">%AUTHOR%\n        <div class=\"message-thread-sub-header\">\n            %AUTHOR_KEY%\n        </div>\n    </div>\n    <div class=\"message-thread-content\">\n";
    private static String THREAD_HEADER_FLAT = "<div class=\"message-thread\">\n    <div class=\"message-thread-content\">\n";
    /**
     * Holds exactly two closing tags, matching the two divs THREAD_HEADER leaves open. The flat
     * header and footer pair keeps the same two-and-two count.
     */
    private static String THREAD_FOOTER = "</div></div>\n";
    private static String THREAD_FOOTER_FLAT = "</div></div>\n";
    /**
     * Every message template opens two divs and closes both, so any number of messages can sit
     * between a thread header and footer without upsetting the nesting.
     */
    private static String MESSAGE_INCOMING = "<div class=\"message\">\n            <div class=\"message-incoming\">\n                <div class=\"message-body\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    /**
     * Name-only incoming layout filled by writeIncomingFlat. The body uses the smaller font class
     * because a name row sits above it.
     */
    private static String MESSAGE_FLAT_INCOMING_NAME = "<div class=\"message\">\n            <div class=\"message-incoming\">\n               <div class=\"message-name\">%MESSAGE_NAME%</div>\n                <div class=\"message-body-small\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    /**
     * The "_NAME_NUMBER" templates carry a number slot in addition to the name. The "_NAME" ones
     * have only name, body and date.
     */
    private static String MESSAGE_FLAT_INCOMING_NAME_NUMBER = "<div class=\"message\">\n            <div class=\"message-incoming\">\n                <div class=\"message-name\">%MESSAGE_NAME%</div>\n                <div class=\"message-number\">%MESSAGE_NUMBER%</div>\n                <div class=\"message-body-small\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    private static String MESSAGE_OUTGOING = " <div class=\"message\">\n            <div class=\"message message-outgoing\">\n                <div class=\"message-body\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    private static final String MESSAGE_MISSED = " <div class=\"message\">\n            <div class=\"message message-outgoing\">\n                <div class=\"message-body\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    /**
     * Filled by writeMissedNamed when a name is present, with four placeholders replaced in the
     * order date, number, name, body.
     */
    private static String MESSAGE_FLAT_MISSED_NAME_NUMBER = " <div class=\"message\">\n            <div class=\"message message-missed\">\n                <div class=\"message-name\">%MESSAGE_NAME%</div>\n                <div class=\"message-number\">%MESSAGE_NUMBER%</div>\n                <div class=\"message-body-small\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    /**
     * Filled by writeMissedFlat, whose first argument lands in the name row.
     */
    private static String MESSAGE_FLAT_MISSED_NAME = " <div class=\"message\">\n            <div class=\"message message-missed\">\n                <div class=\"message-name\">%MESSAGE_NAME%</div>\n                <div class=\"message-body-small\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    /**
     * Filled by writeOutgoingNamed when a name is present, with the same four-placeholder order as
     * the missed and incoming forms.
     */
    private static String MESSAGE_FLAT_OUTGOING_NAME_NUMBER = " <div class=\"message\">\n            <div class=\"message message-outgoing\">\n                <div class=\"message-name\">%MESSAGE_NAME%</div>\n                <div class=\"message-number\">%MESSAGE_NUMBER%</div>\n                <div class=\"message-body-small\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    /**
     * Filled by writeOutgoingFlat, whose first argument lands in the name row.
     */
    private static String MESSAGE_FLAT_OUTGOING_NAME = " <div class=\"message\">\n            <div class=\"message message-outgoing\">\n                <div class=\"message-name\">%MESSAGE_NAME%</div>\n                <div class=\"message-body-small\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    private static final String MESSAGE_FLAT_INCOMING = "<div class=\"message\">\n            <div class=\"message-incoming\">\n                <div class=\"message-body\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";
    private static final String MESSAGE_FLAT_MISSED = "<div class=\"message\">\n            <div class=\"message-missed\">\n                <div class=\"message-body\">%MESSAGE_BODY%</div>\n                <div class=\"message-date\">%MESSAGE_DATE%</div>\n            </div>\n        </div>";

    /**
     * Replaces the five HTML-significant characters one at a time and copies every other char, '%'
     * included, as is. Example: Tom & "Jo" <3 becomes Tom &amp; &quot;Jo&quot; &lt;3. The output
     * is never shorter than the input, so the builder starts at the input length. Empty input
     * gives an empty string, and null input throws NullPointerException at text.length().
     */
    private static String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Writes HEADER with the escaped title, lets the block add threads through a ThreadWriter
     * bound to out, then writes FOOTER. It neither flushes nor closes out, so both stay with the
     * caller. It declares IOException instead of rethrowing unchecked, and if the block throws,
     * FOOTER is skipped.
     */
    public final void writePage(Writer out, String title, Function1<? super ThreadWriter, ? extends Unit> block) throws IOException {
        Intrinsics.checkParameterIsNotNull(out, "out");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(block, "block");
        out.write(StringsKt.replace(HEADER, "%CHAT_TITLE%", escapeHtml(title), false));
        block.invoke(new ThreadWriter(out));
        out.write(FOOTER);
    }

    /**
     * Writes the same output as writePage for the same arguments: escaped-title header, the
     * block's threads, then the footer.
     */
    public final void writeChatPage(Writer out, String title, Function1<? super ThreadWriter, ? extends Unit> block) throws IOException {
        Intrinsics.checkParameterIsNotNull(out, "out");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(block, "block");
        out.write(StringsKt.replace(HEADER, "%CHAT_TITLE%", escapeHtml(title), false));
        block.invoke(new ThreadWriter(out));
        out.write(FOOTER);
    }

    /**
     * These static accessors return the template fields and never read their ChatHtmlWriter
     * parameter, so any value, null included, gives the same result.
     */
    public static final String getMessageIncoming(ChatHtmlWriter instance) {
        return MESSAGE_INCOMING;
    }

    public static final String getMessageOutgoing(ChatHtmlWriter instance) {
        return MESSAGE_OUTGOING;
    }

    public static final String getMessageFlatIncomingNameNumber(ChatHtmlWriter instance) {
        return MESSAGE_FLAT_INCOMING_NAME_NUMBER;
    }

    public static final String getMessageFlatIncomingName(ChatHtmlWriter instance) {
        return MESSAGE_FLAT_INCOMING_NAME;
    }

    public static final String getMessageFlatOutgoingNameNumber(ChatHtmlWriter instance) {
        return MESSAGE_FLAT_OUTGOING_NAME_NUMBER;
    }

    
    public static final String getMessageFlatOutgoingName(ChatHtmlWriter instance) {
        return MESSAGE_FLAT_OUTGOING_NAME;
    }

    public static final String getMessageFlatMissedNameNumber(ChatHtmlWriter instance) {
        return MESSAGE_FLAT_MISSED_NAME_NUMBER;
    }

    public static final String getMessageFlatMissedName(ChatHtmlWriter instance) {
        return MESSAGE_FLAT_MISSED_NAME;
    }

    public static final String getThreadHeader(ChatHtmlWriter instance) {
        return THREAD_HEADER;
    }

    public static final String getThreadFooter(ChatHtmlWriter instance) {
        return THREAD_FOOTER;
    }


    public static final String getThreadHeaderFlat(ChatHtmlWriter instance) {
        return THREAD_HEADER_FLAT;
    }

    public static final String getThreadFooterFlat(ChatHtmlWriter instance) {
        return THREAD_FOOTER_FLAT;
    }

    /**
     * Both fields end up referring to the same object, stored by the constructor that the static
     * block runs.
     */
    public static ChatHtmlWriter INSTANCE = null;
    public static ChatHtmlWriter SHARED_INSTANCE = null;
    static {
        // Must stay after the two field declarations above, because static initializers run in
        // textual order and their explicit null initializers would otherwise overwrite what the
        // constructor just stored.
        new ChatHtmlWriter();
    }
    /**
     * Private, so the object built during class initialization is the only one the class creates;
     * it publishes itself to both static fields.
     */
    private ChatHtmlWriter() {
        INSTANCE = this;
        SHARED_INSTANCE = this;
    }
}
