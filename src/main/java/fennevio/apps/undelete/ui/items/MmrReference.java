package fennevio.apps.undelete.ui.items;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class MmrReference
    extends PropertyReference1Impl {
  /**
   * Property reference to FileObjectLoader's mmr, whose getter returns a MediaMetadataRetriever
   * per the signature in getSignature().
   */
  public static final KProperty1 PROPERTY = Reflection.property1(new MmrReference());

  MmrReference() {
    // The overridden getters below give the owner, name and signature; the base class keeps none.
    super(null, null, null, 0);
  }

  @Override
  public KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(FileObjectLoader.class);
  }

  @Override
  public String getName() {
    return "mmr";
  }

  @Override
  public String getSignature() {
    return "getMmr()Landroid/media/MediaMetadataRetriever;";
  }
}
