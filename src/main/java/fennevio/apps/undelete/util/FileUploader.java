/*
 * Uploads a stream to a Dropbox path through DropboxClient, after the caller fills a
 * StreamCallbacks with the stream provider, the length provider and listeners. Each provider is
 * read once, before the request. The stream is closed after completion, after a reported error, or
 * when the upload call throws, and a failure to close is only logged. Start, progress, completion
 * and error events are forwarded to the matching callbacks.
 */
package fennevio.apps.undelete.util;

import com.dropbox.client2.ProgressListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tiny.lib.log.AppLog;
import tiny.lib.sync.DropboxClient;

import java.io.InputStream;

public final class FileUploader {
   public static final void upload(DropboxClient client, String path, Function1<? super StreamCallbacks, ? extends Unit> block) {
      Intrinsics.checkParameterIsNotNull(client, "$receiver");
      Intrinsics.checkParameterIsNotNull(path, "path");
      Intrinsics.checkParameterIsNotNull(block, "block");
      final StreamCallbacks callbacks = new StreamCallbacks();
      block.invoke(callbacks);
      // The provider is invoked outside the try, so an exception from it reaches the caller
      // instead of becoming error -13.
      final InputStream stream = callbacks.getStreamProvider().invoke();

      try {
         // The boxed length is unboxed here; an exception from the length provider lands in the
         // catch below as -13.
         client.upload(stream, callbacks.getLengthProvider().invoke().longValue(), path, new DropboxClient.UploadCallback() {
            @Override
            public void onComplete(String localPath) {
               // Completion is reported before the stream is closed, so the listener runs while
               // the stream is still open.
               callbacks.getCompleteCallback().invoke();

               try {
                  if(stream != null) {
                     stream.close();
                  }
               } catch (Exception closeError) {
                  AppLog.error("safeCall", closeError, new Object[0]);
               }
            }

            @Override
            public void onStart(String localPath) {
               callbacks.getStartCallback().invoke();
            }

            @Override
            public void onError(String localPath, int errorCode) {
               callbacks.getErrorCallback().invoke(errorCode);

               try {
                  if(stream != null) {
                     stream.close();
                  }
               } catch (Exception closeError) {
                  AppLog.error("safeCall", closeError, new Object[0]);
               }
            }
         }, new ProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
               // Progress and total are passed through as the client reports them, without any
               // scaling.
               callbacks.getProgressCallback().invoke(progress, total);
            }
         });
      } catch (Exception uploadError) {
         // -13 marks an exception from the upload call itself, as distinct from an error code
         // reported by the client.
         callbacks.getErrorCallback().invoke(-13);

         try {
            if(stream != null) {
               stream.close();
            }
         } catch (Exception closeError) {
            AppLog.error("safeCall", closeError, new Object[0]);
         }

      }

   }
}
