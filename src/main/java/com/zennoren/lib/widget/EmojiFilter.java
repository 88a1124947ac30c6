/*
 * An InputFilter that rejects a whole edit when the inserted text contains any code point listed
 * in a static lookup set. The static initializer fills the set once from single values and
 * inclusive ranges. filter then walks the inserted slice code point by code point and returns an
 * empty string to drop the insertion, or the source unchanged to accept it. The set is public and
 * static, so every instance shares it, along with any code that adds to it.
 */
package com.zennoren.lib.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter implements InputFilter {
    /**
     * A HashSet gives constant-time lookups in filter and stores each value once, so entries
     * repeated below cost nothing extra.
     */
    public static Set<Integer> filterSet = new HashSet<Integer>();
    private static Set<Scope> scopeSet = new HashSet<Scope>();

    static {
        // Runs once when the class loads, before any filter call. Ranges are inclusive: 0x1F601
        // through 0x1F64F adds 79 values.
        addUnicodeRangeToSet(filterSet, 0x1F601, 0x1F64F);
        addUnicodeRangeToSet(filterSet, 0x2702, 0x27B0);
        addUnicodeRangeToSet(filterSet, 0x1F680, 0x1F6C0);
        // The two-argument overload adds a single code point.
        addUnicodeRangeToSet(filterSet, 0x24C2);
        addUnicodeRangeToSet(filterSet, 0x1F170, 0x1F251);
        addUnicodeRangeToSet(filterSet, 0x1F600, 0x1F636);   
        addUnicodeRangeToSet(filterSet, 0x1F681, 0x1F6C5);
        addUnicodeRangeToSet(filterSet, 0x1F30D, 0x1F567);   
        addUnicodeRangeToSet(filterSet, 0x1F004);
        addUnicodeRangeToSet(filterSet, 0x1F0CF);      
        addUnicodeRangeToSet(filterSet, 0x1F300, 0x1F30D);
        addUnicodeRangeToSet(filterSet, 0x1F57B, 0x1F57F);
        
        // A second block of single values and small ranges; several of them repeat values already
        // added above.
        addUnicodeRangeToSet(filterSet, 0x00A9);
        addUnicodeRangeToSet(filterSet, 0x00AE);
        addUnicodeRangeToSet(filterSet, 0x0023);
        addUnicodeRangeToSet(filterSet, 0x203C);
        addUnicodeRangeToSet(filterSet, 0x2049);
        addUnicodeRangeToSet(filterSet, 0x20E3);
        addUnicodeRangeToSet(filterSet, 0x2122);
        addUnicodeRangeToSet(filterSet, 0x2139);
        addUnicodeRangeToSet(filterSet, 0x2194, 0x2199);
        addUnicodeRangeToSet(filterSet, 0x21A9, 0x21AA);
        addUnicodeRangeToSet(filterSet, 0x231A, 0x231B);
        addUnicodeRangeToSet(filterSet, 0x23E9, 0x23EC);
        addUnicodeRangeToSet(filterSet, 0x23F0);
        addUnicodeRangeToSet(filterSet, 0x23F3);
        addUnicodeRangeToSet(filterSet, 0x25AA, 0x25AB);
        addUnicodeRangeToSet(filterSet, 0x25FB, 0x25FE);
        addUnicodeRangeToSet(filterSet, 0x2600, 0x26FE);
        addUnicodeRangeToSet(filterSet, 0x2934, 0x2935);
        addUnicodeRangeToSet(filterSet, 0x2B05, 0x2B07);
        addUnicodeRangeToSet(filterSet, 0x2B1B, 0x2B1C);
        addUnicodeRangeToSet(filterSet, 0x2B50);
        addUnicodeRangeToSet(filterSet, 0x2B55);
        addUnicodeRangeToSet(filterSet, 0x3030);
        addUnicodeRangeToSet(filterSet, 0x303D);
        addUnicodeRangeToSet(filterSet, 0x3297);
        addUnicodeRangeToSet(filterSet, 0x3299); 
        
        // A third block that largely repeats the second; the set keeps a single copy of each
        // value.
        addUnicodeRangeToSet(filterSet, 0x0023 );
        addUnicodeRangeToSet(filterSet, 0x002A);
        addUnicodeRangeToSet(filterSet, 0x00A9);
        addUnicodeRangeToSet(filterSet, 0x00AE);
        addUnicodeRangeToSet(filterSet, 0x203C);
        addUnicodeRangeToSet(filterSet, 0x2049);
        addUnicodeRangeToSet(filterSet, 0x2122);
        addUnicodeRangeToSet(filterSet, 0x2139);
        addUnicodeRangeToSet(filterSet, 0x2194, 0x2199);
        addUnicodeRangeToSet(filterSet, 0x21A9);
        addUnicodeRangeToSet(filterSet, 0x21AA);
        addUnicodeRangeToSet(filterSet, 0x231A);
        addUnicodeRangeToSet(filterSet, 0x231B);
        addUnicodeRangeToSet(filterSet, 0x2328);
        addUnicodeRangeToSet(filterSet, 0x23CF);
        // This range adds 11 values, including 0x23F0 and 0x23F3, which were also added on their
        // own earlier.
        addUnicodeRangeToSet(filterSet, 0x23E9, 0x23F3); 
        addUnicodeRangeToSet(filterSet, 0x23F8, 0x23FA); 
        addUnicodeRangeToSet(filterSet, 0x24C2);
        addUnicodeRangeToSet(filterSet, 0x25AA);
        addUnicodeRangeToSet(filterSet, 0x25AB);
        addUnicodeRangeToSet(filterSet, 0x25B6);
        addUnicodeRangeToSet(filterSet, 0x25C0);
        addUnicodeRangeToSet(filterSet, 0x25FB, 0x25FE); 
        addUnicodeRangeToSet(filterSet, 0x2600, 0x2604); 
        addUnicodeRangeToSet(filterSet, 0x260E);         
        addUnicodeRangeToSet(filterSet, 0x2611);         
        addUnicodeRangeToSet(filterSet, 0x2614);
        addUnicodeRangeToSet(filterSet, 0x2615);       
        addUnicodeRangeToSet(filterSet, 0x2618);         
        addUnicodeRangeToSet(filterSet, 0x261D);         
        addUnicodeRangeToSet(filterSet, 0x2620);         
        addUnicodeRangeToSet(filterSet, 0x2622);         
        addUnicodeRangeToSet(filterSet, 0x2623);         
        addUnicodeRangeToSet(filterSet, 0x2626);         
        addUnicodeRangeToSet(filterSet, 0x262A);         
        addUnicodeRangeToSet(filterSet, 0x262E);         
        addUnicodeRangeToSet(filterSet, 0x262F);         
        addUnicodeRangeToSet(filterSet, 0x2638, 0x263A); 
        addUnicodeRangeToSet(filterSet, 0x2648, 0x2653); 
        addUnicodeRangeToSet(filterSet, 0x2660);         
        addUnicodeRangeToSet(filterSet, 0x2663);         
        addUnicodeRangeToSet(filterSet, 0x2665);         
        addUnicodeRangeToSet(filterSet, 0x2666);         
        addUnicodeRangeToSet(filterSet, 0x2668);         
        addUnicodeRangeToSet(filterSet, 0x267B);         
        addUnicodeRangeToSet(filterSet, 0x267F);         
        addUnicodeRangeToSet(filterSet, 0x2692, 0x2694); 
        addUnicodeRangeToSet(filterSet, 0x2696);         
        addUnicodeRangeToSet(filterSet, 0x2697);         
        addUnicodeRangeToSet(filterSet, 0x2699);         
        addUnicodeRangeToSet(filterSet, 0x269B);         
        addUnicodeRangeToSet(filterSet, 0x269C);         
        addUnicodeRangeToSet(filterSet, 0x26A0);         
        addUnicodeRangeToSet(filterSet, 0x26A1);         
        addUnicodeRangeToSet(filterSet, 0x26AA);         
        addUnicodeRangeToSet(filterSet, 0x26AB);         
        addUnicodeRangeToSet(filterSet, 0x26B0);         
        addUnicodeRangeToSet(filterSet, 0x26B1);         
        addUnicodeRangeToSet(filterSet, 0x26BD);         
        addUnicodeRangeToSet(filterSet, 0x26BE);         
        addUnicodeRangeToSet(filterSet, 0x26C4);         
        addUnicodeRangeToSet(filterSet, 0x26C5);         
        addUnicodeRangeToSet(filterSet, 0x26C8);         
        addUnicodeRangeToSet(filterSet, 0x26CE);         
        addUnicodeRangeToSet(filterSet, 0x26CF);         
        addUnicodeRangeToSet(filterSet, 0x26D1);         
        addUnicodeRangeToSet(filterSet, 0x26D3);         
        addUnicodeRangeToSet(filterSet, 0x26D4);         
        addUnicodeRangeToSet(filterSet, 0x26E9);         
        addUnicodeRangeToSet(filterSet, 0x26EA);         
        addUnicodeRangeToSet(filterSet, 0x26F0, 0x26F5); 
        addUnicodeRangeToSet(filterSet, 0x26F7, 0x26FA); 
        addUnicodeRangeToSet(filterSet, 0x26FD);         
        addUnicodeRangeToSet(filterSet, 0x2702);         
        addUnicodeRangeToSet(filterSet, 0x2705);         
        addUnicodeRangeToSet(filterSet, 0x2708, 0x270D); 
        addUnicodeRangeToSet(filterSet, 0x270F);         
        addUnicodeRangeToSet(filterSet, 0x2712);         
        addUnicodeRangeToSet(filterSet, 0x2714);         
        addUnicodeRangeToSet(filterSet, 0x2716);         
        addUnicodeRangeToSet(filterSet, 0x271D);         
        addUnicodeRangeToSet(filterSet, 0x2721);         
        addUnicodeRangeToSet(filterSet, 0x2728);         
        addUnicodeRangeToSet(filterSet, 0x2733);         
        addUnicodeRangeToSet(filterSet, 0x2734);         
        addUnicodeRangeToSet(filterSet, 0x2744);         
        addUnicodeRangeToSet(filterSet, 0x2747);         
        addUnicodeRangeToSet(filterSet, 0x274C);         
        addUnicodeRangeToSet(filterSet, 0x274E);         
        addUnicodeRangeToSet(filterSet, 0x2753, 0x2755); 
        addUnicodeRangeToSet(filterSet, 0x2757);         
        addUnicodeRangeToSet(filterSet, 0x2763);         
        addUnicodeRangeToSet(filterSet, 0x2764);         
        addUnicodeRangeToSet(filterSet, 0x2795, 0x2797); 
        addUnicodeRangeToSet(filterSet, 0x27A1);         
        addUnicodeRangeToSet(filterSet, 0x27B0);         
        addUnicodeRangeToSet(filterSet, 0x27BF);         
        addUnicodeRangeToSet(filterSet, 0x2934);         
        addUnicodeRangeToSet(filterSet, 0x2935);         
        addUnicodeRangeToSet(filterSet, 0x2B05, 0x2B07); 
        addUnicodeRangeToSet(filterSet, 0x2B1B);         
        addUnicodeRangeToSet(filterSet, 0x2B1C);         
        addUnicodeRangeToSet(filterSet, 0x2B50);         
        addUnicodeRangeToSet(filterSet, 0x2B55);         
        addUnicodeRangeToSet(filterSet, 0x3030);         
        addUnicodeRangeToSet(filterSet, 0x303D);         
        addUnicodeRangeToSet(filterSet, 0x3297);         
        addUnicodeRangeToSet(filterSet, 0x3299); 
        
        
        // 0x23F0 is already covered by the range 0x23E9 to 0x23F3, so this call leaves the set
        // unchanged.
        addUnicodeRangeToSet(filterSet,0x23F0);
        
             
}
    	
    

    /**
     * Adds every integer from lowerBound through upperBound into filterSet. A null set or reversed
     * bounds add nothing, and equal bounds add one value.
     */
    private static void addUnicodeRangeToSet(Set<Integer> s, int lowerBound, int upperBound) {
        if(s == null) {
            return;
        }
        if(lowerBound > upperBound) {
            return;
        }
        for(int i=lowerBound;i<=upperBound; i++)

            filterSet.add(i);

    }

    /**
     * Adds the single value into filterSet; a null set adds nothing.
     */
    private static void addUnicodeRangeToSet(Set<Integer> s, int Value) {
        if(s == null) {
            return;
        }
        filterSet.add(Value);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        // A deletion arrives with start equal to end, so the loop is skipped and the source is
        // returned.
        for (int i = start; i < end; ) {
            // codePointAt joins a surrogate pair into one value, so supplementary entries such as
            // 0x1F601 can match; the index then advances by 2 for such a pair and by 1 otherwise.
            int codePoint = Character.codePointAt(source, i);
            // '#' and '*' alone are plain text; their keycap emoji is caught by U+20E3.
            if (codePoint > 0x7F && filterSet.contains(codePoint)) {
                // Returning "" replaces dest from dstart to dend with nothing, so the whole
                // insertion is dropped, not just the matching character: pasting "hi" followed by
                // U+1F601 inserts nothing.
                return "";
            }
            i += Character.charCount(codePoint);
        }
        // Returning the source accepts the insertion as given, spans included.
        return source;
    }

    /**
     * Two Scope objects are equal when both start and end match; any other argument goes to
     * Object.equals, which compares identity and so returns false.
     */
    private static class Scope {
        int start;
        int end;

        @Override
        public boolean equals(Object object) {
            if (object instanceof Scope) {
                Scope scope = (Scope) object;
                return scope.start == start && scope.end == end;
            }
            return super.equals(object);
        }
    }
}
