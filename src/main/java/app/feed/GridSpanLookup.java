package app.feed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span size lookup that spreads the items evenly over each row.
 */
public class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {


        @Override
        public int getSpanSize(int i) {
            // items of the last, incomplete row share the whole row
            if (i > position / factorialTable.number * factorialTable.number - 1 && (position - (position / factorialTable.number * factorialTable.number)) > 0) {
                // Remainder r = position mod number of items sit in the last row and each gets
                // factorialValue / r spans; with number 3 (6 spans) and position 7, items 6 and 7
                // get 6 / 1... r is 1, so one item takes all 6.
                return factorialTable.factorialValue / (position - (position / factorialTable.number * factorialTable.number));
            }
            // Full rows split factorialValue evenly; number 3 gives 6 / 3 = 2 spans each. Dividing
            // n! by any count up to n is always exact.
            return factorialTable.factorialValue / factorialTable.number;
        }

        public final Factorial factorialTable;
        public final int position;

        public GridSpanLookup(Factorial factorial, int pos) {
            factorialTable = factorial;
            position = pos;
        }
    }
