package fennevio.apps.undelete.ui.fragments.restore;

import d.af;

import fennevio.apps.undelete.ui.base.CellGroup;

import java.util.Iterator;
import java.util.Map;

final class HasCheckedEntriesFilter extends d.c.b.k implements d.c.a.b_2 {
   public static final HasCheckedEntriesFilter INSTANCE = new HasCheckedEntriesFilter();

   @Override
   public Object a(Object o) {
      return hasCheckedItems((CellGroup) o);
   }

   /**
    * True when at least one check state is true; an empty map gives false. Every entry is visited,
    * so {false, true} counts 1.
    */
   public final boolean hasCheckedItems(CellGroup it) {
      d.c.b.j.b(it, "it");
      Iterator iterator = af.a((Map)it.getCheckStates());

      int checkedCount = 0;
      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         // Unboxing a null state throws NullPointerException.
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
