/*
 * Function1 predicate over a CellGroup that is true when at least one entry of its check-state map
 * holds true. For example, {a=true, b=false} counts 1 and returns true, while an empty map counts
 * 0 and returns false.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.ui.base.CellGroup;

import java.util.Iterator;
import java.util.Map;

final class HasCheckedEntriesFilter extends Lambda implements Function1 {
   public static final HasCheckedEntriesFilter INSTANCE = new HasCheckedEntriesFilter();

   @Override
   public Object invoke(Object o) {
      // The boolean result is boxed to Boolean because Function1 returns Object.
      return hasCheckedItems((CellGroup) o);
   }

   public final boolean hasCheckedItems(CellGroup it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      Iterator iterator = ((Map)it.getCheckStates()).entrySet().iterator();

      int checkedCount = 0;
      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if(((Boolean)entry.getValue()).booleanValue()) {
            ++checkedCount;
         }
      }

      return checkedCount > 0;
   }

   HasCheckedEntriesFilter() {
      super(1);
   }
}
