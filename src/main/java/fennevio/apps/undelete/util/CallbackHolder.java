package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds three replaceable callbacks; each starts as a no-op, so callers can invoke them without
 * checking whether one was set.
 */
public class CallbackHolder {
  private Function0<? extends Unit> primaryBlock = (Function0) NoOpPrimaryCallback.INSTANCE;
  private Function0<? extends Unit> secondaryBlock = (Function0) NoOpSecondaryCallback.INSTANCE;
  private Function1<? super Integer, ? extends Unit> indexBlock = (Function1) NoOpIndexCallback.INSTANCE;

  public final Function0<Unit> getPrimaryBlock() {
    return (Function0<Unit>) this.primaryBlock;
  }

  public final Function0<Unit> getSecondaryBlock() {
    return (Function0<Unit>) this.secondaryBlock;
  }

  public final Function1<Integer, Unit> getIndexBlock() {
    return (Function1<Integer, Unit>) this.indexBlock;
  }

  /** The Dropbox upload's names (FileUploader): start = primaryBlock, complete = secondaryBlock, error = indexBlock. */
  public final Function0<Unit> getStartCallback() {
    return this.getPrimaryBlock();
  }

  public final Function0<Unit> getCompleteCallback() {
    return this.getSecondaryBlock();
  }

  public final Function1<Integer, Unit> getErrorCallback() {
    return this.getIndexBlock();
  }

  public final void setCompleteCallback(Function0<? extends Unit> block) {
    this.setSecondaryBlock(block);
  }

  public final void setErrorCallback(Function1<? super Integer, ? extends Unit> block) {
    this.setIndexBlock(block);
  }

  public final void setSecondaryBlock(Function0<? extends Unit> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.secondaryBlock = block;
  }

  public final void setIndexBlock(Function1<? super Integer, ? extends Unit> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.indexBlock = block;
  }

  public final void setPrimaryBlock(Function0<? extends Unit> block) {
    Intrinsics.checkParameterIsNotNull(block, "block");
    this.primaryBlock = block;
  }
}
