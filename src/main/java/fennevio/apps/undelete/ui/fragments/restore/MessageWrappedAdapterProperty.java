/*
 * Reflective handle to the settable property wrappedAdapter of MessageRestoreFragment, whose
 * getter returns a RecyclerView.Adapter. The property is identified by owner class, name and JVM
 * getter signature.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KMutableProperty1;

final class MessageWrappedAdapterProperty extends MutablePropertyReference1Impl {
   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(MessageRestoreFragment.class);
   }

   @Override
   public final String getName() {
      return "wrappedAdapter";
   }

   @Override
   public final String getSignature() {
      return "getWrappedAdapter()Landroid/support/v7/widget/RecyclerView$Adapter;";
   }

   MessageWrappedAdapterProperty() {
      super(MessageRestoreFragment.class, "wrappedAdapter", "getWrappedAdapter()Landroid/support/v7/widget/RecyclerView$Adapter;", 0);
   }


   /**
    * Created once through Reflection.mutableProperty1 when the class initializes, then shared. The
    * overrides repeat the constructor's owner, name and signature and must change together with
    * them.
    */
   public static final KMutableProperty1 property;

   static {
      property = Reflection.mutableProperty1(new MessageWrappedAdapterProperty());
   }
}
