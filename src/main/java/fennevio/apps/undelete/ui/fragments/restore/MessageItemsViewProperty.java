/*
 * Reflective handle to the read-only property itemsView of MessageRestoreFragment, whose getter
 * returns a SuperRecyclerView. The property is matched by owner class, name and JVM getter
 * signature.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

final class MessageItemsViewProperty extends PropertyReference1Impl {
   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(MessageRestoreFragment.class);
   }

   @Override
   public final String getName() {
      return "itemsView";
   }

   @Override
   public final String getSignature() {
      return "getItemsView()Ltiny/lib/views/recycler/superrecyclerview/SuperRecyclerView;";
   }

   MessageItemsViewProperty() {
      super(MessageRestoreFragment.class, "itemsView", "getItemsView()Ltiny/lib/views/recycler/superrecyclerview/SuperRecyclerView;", 0);
   }


   /**
    * Created once in the static initializer through Reflection.property1. The getOwner, getName
    * and getSignature overrides must stay equal to the constructor arguments.
    */
   public static final KProperty1 property;

   static {
      property = Reflection.property1(new MessageItemsViewProperty());
   }
}
