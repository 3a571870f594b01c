package fennevio.apps.undelete.util;

import d.bf;
import d.c.a.a_2;
import d.c.a.b_2;
import d.c.b.j;

/**
 * Holds three replaceable callbacks; each starts as a no-op, so callers can invoke them without
 * checking whether one was set.
 */
public class CallbackHolder {
  private a_2<? extends bf> primaryBlock = (a_2) NoOpPrimaryCallback.INSTANCE;
  private a_2<? extends bf> secondaryBlock = (a_2) NoOpSecondaryCallback.INSTANCE;
  private b_2<? super Integer, ? extends bf> indexBlock = (b_2) NoOpIndexCallback.INSTANCE;

  public final a_2<bf> getPrimaryBlock() {
    return (a_2<bf>) this.primaryBlock;
  }

  public final a_2<bf> getSecondaryBlock() {
    return (a_2<bf>) this.secondaryBlock;
  }

  public final b_2<Integer, bf> getIndexBlock() {
    return (b_2<Integer, bf>) this.indexBlock;
  }

  public final void setSecondaryBlock(a_2<? extends bf> block) {
    j.b(block, "block");
    this.secondaryBlock = block;
  }

  public final void setIndexBlock(b_2<? super Integer, ? extends bf> block) {
    j.b(block, "block");
    this.indexBlock = block;
  }

  public final void setPrimaryBlock(a_2<? extends bf> block) {
    j.b(block, "block");
    this.primaryBlock = block;
  }
}
