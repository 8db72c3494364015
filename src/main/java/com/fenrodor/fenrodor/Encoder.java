/*
 * Converts text in the Telugu Unicode block into a string of output char codes, one group of input
 * chars at a time. ConvertToASCII walks the input and cuts it into groups. A group starts at a
 * code from 0x0c01 to 0x0c39 unless a virama (0x0c4d) comes just before it, and any char outside
 * 0x0c01–0x0c7f is copied straight through. Each group goes to UnicodeToASCII, which picks a route
 * by the group's length: MapConsonants gives the base codes, ConstructCharWithSign folds in a
 * closing sign, and ConstructCharWithConstSign adds each joined consonant. No state is kept
 * between calls; data moves only through strings and return values.
 */
package com.fenrodor.fenrodor;

public class Encoder{

    /**
     * Returns a one-element array with the output code for a code in 0x0c01–0x0c14. The table
     * matches the first entries of MapConsonants except that 0x0c01 gives 0xa0 here and 0x163
     * there. Any code not listed, consonants included, yields a space rather than the input char.
     */
    private char[] MapVowels(char c){
        char[] vowel = new char[1];
        switch (c){
            case 0x0c01: vowel[0] = (char) 0xa0; break;
            case 0x0c02: vowel[0] = (char) 0xa1; break;
            case 0x0c03: vowel[0] = (char) 0xa2; break;
            case 0x0c05: vowel[0] = (char) 0xa4; break;
            case 0x0c06: vowel[0] = (char) 0xa5; break;
            case 0x0c07: vowel[0] = (char) 0xa6; break;
            case 0x0c08: vowel[0] = (char) 0xa7; break;
            case 0x0c09: vowel[0] = (char) 0xa8; break;
            case 0x0c0a: vowel[0] = (char) 0xa9; break;
            case 0x0c0b: vowel[0] = (char) 0xaa; break;
            case 0x0c0c: vowel[0] = (char) 0xab; break;
            case 0x0c0e: vowel[0] = (char) 0xac; break;
            case 0x0c0f: vowel[0] = (char) 0x164; break;
            case 0x0c10: vowel[0] = (char) 0xae; break;
            case 0x0c12: vowel[0] = (char) 0xaf; break;
            case 0x0c13: vowel[0] = (char) 0xb0; break;
            case 0x0c14: vowel[0] = (char) 0xb1; break;
            default: vowel[0] = ' ';
        }
        return vowel;
    }

    /**
     * Builds the result by string concatenation, flushing charSet through UnicodeToASCII whenever
     * a group ends. The first char seeds charSet unchecked, so an empty str makes charAt(0) throw
     * StringIndexOutOfBoundsException. A leading char outside the block still goes through
     * UnicodeToASCII, where MapConsonants' default returns it unchanged.
     */
    public String ConvertToASCII(String str)
    {
        String asciiString="";
        String charSet=""+str.charAt(0);
        // Starts at 1 because index 0 already sits in charSet.
        for(int i=1;i<str.length();i++)
        {
            char c=str.charAt(i);
            // Codes from 0x0c3a to 0x0c7f, among them the virama and the signs
            // ConstructCharWithSign handles, pass this test but not the inner one, so they are
            // appended to the open group.
            if(c>=0x0c01 & c<=0x0c7f) {
                // a new consonant starts a new group unless it follows a virama
                if ((c >= 0x0c01 & c <= 0x0c39) & str.charAt(i-1)!=0x0c4d ) {
                    // Example: input 0x0c15 0x0c3f 0x0c15 yields the groups [0x0c15 0x0c3f] and
                    // [0x0c15]. Input 0x0c15 0x0c4d 0x0c37 stays one group of three, because the
                    // third char follows the virama.
                    asciiString = asciiString + UnicodeToASCII(charSet);
                    charSet = "";
                }
                charSet = charSet + c;
            }
            else
            {
                // A char outside the block closes the open group, and that group's output is
                // written before the char itself. charSet can be empty here, for example with two
                // such chars in a row; UnicodeToASCII then returns an empty string.
                asciiString = asciiString + UnicodeToASCII(charSet);
                charSet="";
                // toTeluguChar returns c unchanged, so the char is copied as is.
                c=toTeluguChar(c);
                asciiString = asciiString + Character.toString(c);
            }

        }
        // Emits the group still open when the loop ends; without this line the last group would be
        // lost.
        asciiString = asciiString + UnicodeToASCII(charSet);
        return asciiString;
    }

    /**
     * Maps one code to its base output string. For the six codes 0x0c18, 0x0c2a, 0x0c2b, 0x0c37,
     * 0x0c38 and 0x0c39, the string begins with 0xde. Many others carry 0xdf, either last or in
     * the middle (0x0c1d, 0x0c2e, 0x0c2f). ConstructCharWithSign treats that 0xde or 0xdf as the
     * marker to replace or remove. Any code not listed, including signs and chars outside the
     * block, comes back as a one-char string.
     */
    protected String MapConsonants(char c){
        switch (c){
            case 0x0c01: return Character.toString((char) 0x163);
            case 0x0c02: return Character.toString((char) 0xa1);
            case 0x0c03: return Character.toString((char) 0xa2);
            case 0x0c05: return Character.toString((char) 0xa4);
            case 0x0c06: return Character.toString((char) 0xa5);
            case 0x0c07: return Character.toString((char) 0xa6);
            case 0x0c08: return Character.toString((char) 0xa7);
            case 0x0c09: return Character.toString((char) 0xa8);
            case 0x0c0a: return Character.toString((char) 0xa9);
            case 0x0c0b: return Character.toString((char) 0xaa);
            case 0x0c0c: return Character.toString((char) 0xab);
            case 0x0c0e: return Character.toString((char) 0xac);
            case 0x0c0f: return Character.toString((char) 0x164);
            case 0x0c10: return Character.toString((char) 0xae);
            case 0x0c12: return Character.toString((char) 0xaf);
            case 0x0c13: return Character.toString((char) 0xb0);
            case 0x0c14: return Character.toString((char) 0xb1);
            case 0x0c15: return Character.toString((char) 0xb2)+Character.toString((char) 0xdf);
            case 0x0c16: return Character.toString((char) 0xb4);
            case 0x0c17: return Character.toString((char) 0xb5)+Character.toString((char) 0xdf);
            case 0x0c18: return Character.toString((char) 0xde)+Character.toString((char) 0xb6);
            case 0x0c19: return Character.toString((char) 0xb7);
            case 0x0c1a: return Character.toString((char) 0xb8)+Character.toString((char) 0xdf);
            case 0x0c1b: return Character.toString((char) 0xb9)+Character.toString((char) 0xdf);
            case 0x0c1c: return Character.toString((char) 0xba);
            case 0x0c1d: return Character.toString((char) 0xd1)+Character.toString((char) 0xdf)+Character.toString((char) 0xbc);
            case 0x0c1e: return Character.toString((char) 0xbd);
            case 0x0c1f: return Character.toString((char) 0xbe);
            case 0x0c20: return Character.toString((char) 0xbf)+Character.toString((char) 0xdf);
            case 0x0c21: return Character.toString((char) 0xc0)+Character.toString((char) 0xdf);
            case 0x0c22: return Character.toString((char) 0xc1)+Character.toString((char) 0xdf);
            case 0x0c23: return Character.toString((char) 0xc2);
            case 0x0c24: return Character.toString((char) 0xc3)+Character.toString((char) 0xdf);
            case 0x0c25: return Character.toString((char) 0xc5)+Character.toString((char) 0xdf);
            case 0x0c26: return Character.toString((char) 0xc6)+Character.toString((char) 0xdf);
            case 0x0c27: return Character.toString((char) 0xc7)+Character.toString((char) 0xdf);
            case 0x0c28: return Character.toString((char) 0xc8)+Character.toString((char) 0xdf);
            case 0x0c2a: return Character.toString((char) 0xde)+Character.toString((char) 0xc9);
            case 0x0c2b: return Character.toString((char) 0xde)+Character.toString((char) 0xcb);
            case 0x0c2c: return Character.toString((char) 0xcd);
            case 0x0c2d: return Character.toString((char) 0xcf)+Character.toString((char) 0xdf);
            case 0x0c2e: return Character.toString((char) 0xd4)+Character.toString((char) 0xdf)+Character.toString((char) 0x10b);
            case 0x0c2f: return Character.toString((char) 0xd0)+Character.toString((char) 0xdf)+Character.toString((char) 0x10b);
            case 0x0c30: return Character.toString((char) 0xd1)+Character.toString((char) 0xdf);
            case 0x0c31: return Character.toString((char) 0xdd);
            case 0x0c32: return Character.toString((char) 0xd2);
            case 0x0c33: return Character.toString((char) 0xdb)+Character.toString((char) 0xdf);
            case 0x0c35: return Character.toString((char) 0xd4)+Character.toString((char) 0xdf);
            case 0x0c36: return Character.toString((char) 0xd5)+Character.toString((char) 0xdf);
            case 0x0c37: return Character.toString((char) 0xde)+Character.toString((char) 0xd6);
            case 0x0c38: return Character.toString((char) 0xde)+Character.toString((char) 0xd8);
            case 0x0c39: return Character.toString((char) 0xde)+Character.toString((char) 0xda);
            // 0x0c60 lies above 0x0c39, so ConvertToASCII never opens a group with it. It reaches
            // this entry only as the first char of str or right after a char outside the block.
            case 0x0c60: return Character.toString((char) 0xaa)+Character.toString((char) 0xe0);
            default: return Character.toString(c);
        }
    }

    /**
     * Returns c unchanged; ConvertToASCII calls it on each char outside 0x0c01–0x0c7f before
     * copying it.
     */
    char toTeluguChar (char c) {
        return c;
    }

    // removes the first occurrence of sign from str
    protected String trimSign(String str, char sign){
        // indexOf gives -1 when sign is absent; neither branch runs then, and str comes back
        // unchanged. Index 0 is split out because it has no part before it. Example: 0xb2 0xdf
        // 0x105 with sign 0xdf gives 0xb2 0x105.
        int i = str.indexOf(sign);
        if(i>0) {
            String before = str.substring(0,i);
            String after = str.substring(i+1);
            str = before + after;
        }
        else if (i==0)
            str = str.substring(i+1);
        return str;
    }
    /**
     * Joins a consonant's base output charSet with the sign that followed it. c is the consonant's
     * input code and decides the shape; sign picks the case. Most cases end with trimSign on
     * signSet, so the consonant's marker is dropped once the sign's own code is in place.
     */
    protected String ConstructCharWithSign(String charSet, char c, char sign){
        String charWithSign;
        // marker glyph carried by the consonant, removed once the sign is placed
        char signSet = 0;
        // a through g test for the six consonants whose MapConsonants output begins with 0xde.
        // Each case below that recomputes them from the same six codes gets the same values, since
        // c never changes.
        boolean a = (c == 0x0c18);
        boolean b = a | (c == 0x0c2a);
        boolean d = b | (c == 0x0c2b);
        boolean e = d | (c == 0x0c37);
        boolean f = e | (c == 0x0c38);
        boolean g = f | (c == 0x0c39);
        // Example: c = 0x0c2a gives 0xde, matching its base 0xde 0xc9. c = 0x0c15 gives 0xdf,
        // matching its base 0xb2 0xdf.
        if(g)
            signSet = 0xde;
        else
            signSet = 0xdf;
        switch (sign){
            // For 0x0c39 the single code 0x160 stands in place of charSet, and the trim below
            // finds no marker in it.
            case 0x0c3e: if(c==0x0c39)
                charWithSign = Character.toString((char) 0x160);
                else{
                boolean h = (c == 0x0c18);
                h = h | (c == 0x0c19);
                h = h | (c == 0x0c1c);
                h = h | (c == 0x0c1d);
                h = h | (c == 0x0c1e);
                h = h | (c == 0x0c1f);
                h = h | (c == 0x0c2c);
                h = h | (c == 0x0c32);
                boolean i = h | (c == 0x0c2e);
                boolean j = i | (c == 0x0c2f);
                // For these consonants, signSet is put in front of charSet so that trimSign
                // removes this extra copy and not the marker inside charSet. 0x0c18 gives 0xde
                // 0xde 0xb6 0xe0, trimmed to 0xde 0xb6 0xe0. 0x0c2e gives 0xdf 0xd4 0xdf 0x10b
                // 0xe0, trimmed to 0xd4 0xdf 0x10b 0xe0.
                if (j)
                    charWithSign = signSet + charSet + Character.toString((char) 0xe0);
                else if (c == 0x0c2a)
                    charWithSign = Character.toString((char) 0xca) + Character.toString((char) 0xe1);
                else if (c == 0x0c2b)
                    charWithSign = Character.toString((char) 0xcc) + Character.toString((char) 0xe1);
                else if (c == 0x0c2d)
                    charWithSign = charSet + Character.toString((char) 0xe0);
                else if (c == 0x0c37)
                    charWithSign = Character.toString((char) 0xd7) + Character.toString((char) 0xe1);
                else if (c == 0x0c38)
                    charWithSign = Character.toString((char) 0xd9) + Character.toString((char) 0xe1);
                else
                    charWithSign = charSet + Character.toString((char) 0xe1);
            }
                // Example: 0x0c15 reaches this line as 0xb2 0xdf 0xe1 and leaves as 0xb2 0xe1.
                // 0x0c2d goes from 0xcf 0xdf 0xe0 to 0xcf 0xe0. The fixed pairs for 0x0c2a,
                // 0x0c2b, 0x0c37 and 0x0c38 hold no marker and pass unchanged.
                charWithSign = trimSign(charWithSign, signSet);
                break;
            // Consonants whose base starts with 0xde get 0xe2 in front, and the trim then drops
            // that 0xde: 0x0c18 gives 0xe2 0xde 0xb6, then 0xe2 0xb6. Several other consonants are
            // replaced whole by a single code.
            case 0x0c3f:
                a = (c == 0x0c18);
                b = a | (c == 0x0c2a);
                d = b | (c == 0x0c2b);
                e = d | (c == 0x0c37);
                f = e | (c == 0x0c38);
                g = f | (c == 0x0c39);
                if (g)
                    charWithSign = Character.toString((char) 0xe2) + charSet;
                else if (c == 0x0c1a)
                    charWithSign = Character.toString((char) 0x14b);
                else if (c == 0x0c1b)
                    charWithSign = Character.toString((char) 0x14d);
                else if (c == 0x0c1c)
                    charWithSign = Character.toString((char) 0x14f);
                else if (c == 0x0c1d)
                    charWithSign = charSet.replace(signSet, (char) 0x105);
                else if (c == 0x0c24)
                    charWithSign = Character.toString((char) 0x152);
                else if (c == 0x0c28)
                    charWithSign = Character.toString((char) 0x154);
                else if (c == 0x0c2c)
                    charWithSign = Character.toString((char) 0x156);
                else if (c == 0x0c2d)
                    charWithSign = Character.toString((char) 0x158);
                else if (c == 0x0c2e)
                    charWithSign = charSet.replace((char) 0xd4, (char) 0x15c);
                else if (c == 0x0c2f)
                    charWithSign = Character.toString((char) 0xd1) + Character.toString((char) 0x10c) + Character.toString((char) 0x10c);
                else if (c == 0x0c32)
                    charWithSign = Character.toString((char) 0x15a);
                else if (c == 0x0c35)
                    charWithSign = Character.toString((char) 0x15c);
                else if (c == 0x0c36)
                    charWithSign = Character.toString((char) 0x15e);
                else if (c == 0x0c33)
                    charWithSign = Character.toString((char) 0x161);
                else
                    charWithSign = charSet + Character.toString((char) 0x105);
                // For 0x0c1d the marker was already swapped for 0x105 (0xd1 0xdf 0xbc became 0xd1
                // 0x105 0xbc), so nothing is trimmed. For 0x0c2e, 0x15c 0xdf 0x10b ends as 0x15c
                // 0x10b. The last branch turns 0x0c15's 0xb2 0xdf 0x105 into 0xb2 0x105.
                charWithSign = trimSign(charWithSign, signSet);
                break;
            // Same shape as the 0x0c3f case, with a code of its own in each branch. For example,
            // 0x0c1a gives 0x14c here and 0x14b there, the prefix is 0x107 in place of 0xe2, and
            // the default suffix is 0x108 in place of 0x105.
            case 0x0c40:
                a = (c == 0x0c18);
                b = a | (c == 0x0c2a);
                d = b | (c == 0x0c2b);
                e = d | (c == 0x0c37);
                f = e | (c == 0x0c38);
                g = f | (c == 0x0c39);
                if (g)
                    charWithSign = Character.toString((char) 0x107) + charSet;
                else if (c == 0x0c1a)
                    charWithSign = Character.toString((char) 0x14c);
                else if (c == 0x0c1b)
                    charWithSign = Character.toString((char) 0x14e);
                else if (c == 0x0c1c)
                    charWithSign = Character.toString((char) 0x150);
                else if (c == 0x0c1d)
                    charWithSign = charSet.replace(signSet, (char) 0x108);
                else if (c == 0x0c24)
                    charWithSign = Character.toString((char) 0x153);
                else if (c == 0x0c28)
                    charWithSign = Character.toString((char) 0x155);
                else if (c == 0x0c2c)
                    charWithSign = Character.toString((char) 0x157);
                else if (c == 0x0c2d)
                    charWithSign = Character.toString((char) 0x159);
                else if (c == 0x0c2e)
                    charWithSign = charSet.replace((char) 0xd4, (char) 0x15d);
                else if (c == 0x0c2f)
                    charWithSign = Character.toString((char) 0xd1) + Character.toString((char) 0x10c) + Character.toString((char) 0x10d);
                else if (c == 0x0c32)
                    charWithSign = Character.toString((char) 0x15b);
                else if (c == 0x0c35)
                    charWithSign = Character.toString((char) 0x15d);
                else if (c == 0x0c36)
                    charWithSign = Character.toString((char) 0x15f);
                else if (c == 0x0c33)
                    charWithSign = Character.toString((char) 0x162);
                else
                    charWithSign = charSet + Character.toString((char) 0x108);
                // Example: 0x0c2f gives 0xd1 0x10c 0x10d, which holds no 0xdf, so the trim changes
                // nothing.
                charWithSign = trimSign(charWithSign, signSet);
                break;
            // No trim here, so the marker stays: 0x0c15 gives 0xb2 0xdf 0x10b. 0x0c2a, 0x0c35 and
            // 0x0c2b take 0x10a in place of 0x10b, and 0x0c1c is replaced whole by 0x151.
            case 0x0c41:
                b = (c==0x0c2a);
                b = b | (c == 0x0c35);
                b = b | (c == 0x0c2b);
                if (b)
                    charWithSign = charSet + Character.toString((char) 0x10a);
                else if (c == 0x0c1c)
                    charWithSign = Character.toString((char) 0x151);
                else
                    charWithSign = charSet+ Character.toString((char) 0x10b);
                break;
            // Same split as the 0x0c41 case, with suffixes 0x10f and 0x10d. For 0x0c1c, 0x151 is
            // followed by 0xe0.
            case 0x0c42:
                b = (c==0x0c2a);
                b = b | (c == 0x0c35);
                b = b | (c == 0x0c2b);
                if (b)
                    charWithSign = charSet + Character.toString((char) 0x10f);
                else if (c == 0x0c1c)
                    charWithSign = Character.toString((char) 0x151) + Character.toString((char) 0xe0);
                else
                    charWithSign = charSet+ Character.toString((char) 0x10d);
                break;
            // This case and the next append one code to any consonant's charSet. Neither trims, so
            // the marker stays.
            case 0x0c43: charWithSign = charSet + Character.toString((char) 0x110);
                break;
            case 0x0c44: charWithSign = charSet + Character.toString((char) 0x112);
                break;
            // Three outcomes. Consonants starting with 0xde get 0x115 in front and lose that 0xde
            // in the trim. The seven tested into h get 0x117 appended. 0x0c2f, 0x0c2e and 0x0c1d
            // have their inner 0xdf swapped for 0x116 (0xd4 0xdf 0x10b becomes 0xd4 0x116 0x10b);
            // the rest get 0x116 appended and lose the 0xdf in the trim.
            case 0x0c46:
                a = (c == 0x0c18);
                b = a | (c == 0x0c2a);
                d = b | (c == 0x0c2b);
                e = d | (c == 0x0c37);
                f = e | (c == 0x0c38);
                g = f | (c == 0x0c39);
                boolean h;
                if (g)
                    charWithSign = Character.toString((char) 0x115) + charSet;
                else {
                    // a through h are reused here for a second set of consonants; their earlier
                    // values are no longer read.
                    a = (c == 0x0c1c);
                    b = a | (c == 0x0c19);
                    d = b | (c == 0x0c1e);
                    e = d | (c == 0x0c1f);
                    f = e | (c == 0x0c2c);
                    g = f | (c == 0x0c2d);
                    h = g | (c == 0x0c32);
                    if(h)
                        charWithSign = charSet + Character.toString((char) 0x117);
                    else {
                        h = (c==0x0c2f);
                        h = h | (c==0x0c2e);
                        h = h | (c==0x0c1d);
                        if(h)
                            charWithSign = charSet.replace(signSet,(char) 0x116);
                        else
                            charWithSign = charSet + Character.toString((char) 0x116);
                    }
                }charWithSign = trimSign(charWithSign, signSet);
                break;
            // Mirrors the 0x0c46 case, with 0x119, 0x11b and 0x11a in place of 0x115, 0x117 and
            // 0x116.
            case 0x0c47:
                a = (c == 0x0c18);
                b = a | (c == 0x0c2a);
                d = b | (c == 0x0c2b);
                e = d | (c == 0x0c37);
                f = e | (c == 0x0c38);
                g = f | (c == 0x0c39);
                if (g)
                    charWithSign = Character.toString((char) 0x119) + charSet;
                else {
                    a = (c == 0x0c1c);
                    b = a | (c == 0x0c19);
                    d = b | (c == 0x0c1e);
                    e = d | (c == 0x0c1f);
                    f = e | (c == 0x0c2c);
                    g = f | (c == 0x0c2d);
                    h = g | (c == 0x0c32);
                    if(h)
                        charWithSign = charSet + Character.toString((char) 0x11b);
                    else {
                        h = (c==0x0c2f);
                        h = h | (c==0x0c2e);
                        h = h | (c==0x0c1d);
                        if(h)
                            charWithSign = charSet.replace(signSet,(char) 0x11a);
                        else
                            charWithSign = charSet + Character.toString((char) 0x11a);
                    }
                }charWithSign = trimSign(charWithSign, signSet);
                break;
            // Builds the 0x0c46 results with 0x11d put in front of each. The consonants starting
            // with 0xde also keep 0x115: 0x0c18 gives 0x11d 0x115 0xde 0xb6, trimmed to 0x11d
            // 0x115 0xb6.
            case 0x0c48:
                a = (c == 0x0c18);
                b = a | (c == 0x0c2a);
                d = b | (c == 0x0c2b);
                e = d | (c == 0x0c37);
                f = e | (c == 0x0c38);
                g = f | (c == 0x0c39);
                if (g)
                    charWithSign = Character.toString((char) 0x11d) + Character.toString((char) 0x115) + charSet;
                else {
                    a = (c == 0x0c1c);
                    b = a | (c == 0x0c19);
                    d = b | (c == 0x0c1e);
                    e = d | (c == 0x0c1f);
                    f = e | (c == 0x0c2c);
                    g = f | (c == 0x0c2d);
                    h = g | (c == 0x0c32);
                    if (h)
                        charWithSign = Character.toString((char) 0x11d) + charSet + Character.toString((char) 0x117);
                    else {
                        h = (c == 0x0c2f);
                        h = h | (c == 0x0c2e);
                        h = h | (c == 0x0c1d);
                        if (h)
                            charWithSign = Character.toString((char) 0x11d) + charSet.replace(signSet, (char) 0x116);
                        else
                            charWithSign = Character.toString((char) 0x11d) + charSet + Character.toString((char) 0x116);
                    }
                }charWithSign = trimSign(charWithSign, signSet);
                break;
            // 0x0c18 is wrapped as 0x115, charSet, 0x10c and becomes 0x115 0xb6 0x10c after the
            // trim. For 0x0c2f and 0x0c2e, the marker becomes 0x116 and the trailing 0x10b becomes
            // 0x10c: 0xd4 0xdf 0x10b turns into 0xd4 0x116 0x10c. 0x0c39 gets signSet in front, so
            // the trim removes that copy and its own 0xde survives.
            case 0x0c4a:
                if(c==0x0c18)
                    charWithSign = Character.toString((char) 0x115) + charSet + Character.toString((char) 0x10c);
                else if(c == 0x0c2a)
                    charWithSign = Character.toString((char) 0xca) + Character.toString((char) 0x120);
                else if(c == 0x0c2b)
                    charWithSign = Character.toString((char) 0xcc) + Character.toString((char) 0x120);
                else{
                    h = (c==0x0c2f);
                    h = h | (c==0x0c2e);
                    if(h)
                        charWithSign = charSet.replace(signSet,(char) 0x116).replace((char) 0x10b, (char) 0x10c);
                    else if(c==0x0c1d)
                        charWithSign = charSet.replace(signSet,(char) 0x116) + Character.toString((char) 0x10c);
                    else if(c == 0x0c37)
                        charWithSign = Character.toString((char) 0xd7) + Character.toString((char) 0x120);
                    else if(c == 0x0c38)
                        charWithSign = Character.toString((char) 0xd9) + Character.toString((char) 0x120);
                    else if(c == 0x0c39)
                        charWithSign =  signSet + charSet + Character.toString((char) 0x120);
                    else
                        charWithSign = charSet + Character.toString((char) 0x120);
                }charWithSign = trimSign(charWithSign, signSet);
                break;
            // Mirrors the 0x0c4a case, with 0x10e and 0x122 in place of 0x10c and 0x120.
            case 0x0c4b:
                if(c==0x0c18)
                    charWithSign = Character.toString((char) 0x115) + charSet + Character.toString((char) 0x10e);
                else if(c == 0x0c2a)
                    charWithSign = Character.toString((char) 0xca) + Character.toString((char) 0x122);
                else if(c == 0x0c2b)
                    charWithSign = Character.toString((char) 0xcc) + Character.toString((char) 0x122);
                else{
                    h = (c==0x0c2e);
                    h = h | (c==0x0c2f);
                    if(h)
                        charWithSign = charSet.replace(signSet,(char) 0x116).replace((char) 0x10b, (char) 0x10e);
                    else if(c==0x0c1d)
                        charWithSign = charSet.replace(signSet,(char) 0x116) + Character.toString((char) 0x10e);
                    else if(c == 0x0c37)
                        charWithSign = Character.toString((char) 0xd7) + Character.toString((char) 0x122);
                    else if(c == 0x0c38)
                        charWithSign = Character.toString((char) 0xd9) + Character.toString((char) 0x122);
                    else if(c == 0x0c39)
                        charWithSign =  signSet + charSet + Character.toString((char) 0x122);
                    else
                        charWithSign = charSet + Character.toString((char) 0x122);
                }charWithSign = trimSign(charWithSign, signSet);
                break;
            // trimSign runs only in some branches here. 0x0c18, 0x0c1d, 0x0c2e, 0x0c2f and 0x0c39
            // keep their marker, so 0x0c18 gives 0xde 0xb6 0x124. The last branch turns 0x0c15's
            // 0xb2 0xdf 0x124 into 0xb2 0x124.
            case 0x0c4c:
                h = (c == 0x0c18);
                h = h | (c == 0x0c1d);
                h = h | (c == 0x0c2e);
                h = h | (c == 0x0c2f);
                if(h)
                    charWithSign = charSet + Character.toString((char) 0x124);
                else {
                    if (c == 0x0c2a) {
                        charWithSign = Character.toString((char) 0xca) + Character.toString((char) 0x123);
                        charWithSign = trimSign(charWithSign, signSet);
                    } else if (c == 0x0c2b) {
                        charWithSign = Character.toString((char) 0xcc) + Character.toString((char) 0x123);
                        charWithSign = trimSign(charWithSign, signSet);
                    } else if (c == 0x0c37) {
                        charWithSign = Character.toString((char) 0xd7) + Character.toString((char) 0x123);
                        charWithSign = trimSign(charWithSign, signSet);
                    } else if (c == 0x0c38) {
                        charWithSign = Character.toString((char) 0xd9) + Character.toString((char) 0x123);
                        charWithSign = trimSign(charWithSign, signSet);
                    } else if (c == 0x0c39) {
                        charWithSign = charSet + Character.toString((char) 0x124);
                    } else {
                        charWithSign = charSet + Character.toString((char) 0x124);
                        charWithSign = trimSign(charWithSign, signSet);
                    }
                }
                break;
            // A group ends with this code only when nothing in 0x0c01–0x0c39 follows it.
            // Consonants starting with 0xde get 0xf2 in front and lose the 0xde: 0x0c2a goes from
            // 0xf2 0xde 0xc9 to 0xf2 0xc9. 0x0c2f and 0x0c1d swap their inner 0xdf for 0xf3. The
            // rest append 0xf3 and lose the 0xdf.
            case 0x0c4d:
                a = (c == 0x0c18);
                b = a | (c == 0x0c2a);
                d = b | (c == 0x0c2b);
                e = d | (c == 0x0c37);
                f = e | (c == 0x0c38);
                g = f | (c == 0x0c39);
                if(g)
                    charWithSign = Character.toString((char) 0xf2) + charSet;
                else{
                    h = (c==0x0c2f);
                    h = h | (c==0x0c1d);
                    if(h)
                        charWithSign = charSet.replace(signSet,(char) 0xf3);
                    else
                        charWithSign = charSet + Character.toString((char) 0xf3);
                }
                charWithSign = trimSign(charWithSign, signSet);
                break;
            // Any sign without a case above yields an empty string, so UnicodeToASCII emits
            // nothing for the whole group.
            default: charWithSign = "";
        }
        return charWithSign;
    }
    /**
     * Adds one joined consonant to the output already built for the group. charSet is that output
     * and sign is the joined consonant's input code. The consonant's code is appended or put in
     * front depending on the consonant, and charSet is kept as it is, markers included, since
     * nothing here trims. Example: 0xb2 0xdf with 0x0c15 gives 0xb2 0xdf 0x125.
     */
    protected String ConstructCharWithConstSign(String charSet, char sign){
        String charWithSign;
        switch (sign){
            case 0x0c15: charWithSign = charSet + Character.toString((char) 0x125);
                break;
            case 0x0c16: charWithSign = Character.toString((char) 0x126) + charSet;
                break;
            case 0x0c17: charWithSign = Character.toString((char) 0x127) + charSet;
                break;
            case 0x0c18: charWithSign = Character.toString((char) 0x128) + charSet;
                break;
            case 0x0c19: charWithSign = Character.toString((char) 0x129) + charSet;
                break;
            case 0x0c1a: charWithSign = charSet + Character.toString((char) 0x12a);
                break;
            case 0x0c1b: charWithSign = charSet + Character.toString((char) 0x12b);
                break;
            case 0x0c1c: charWithSign = Character.toString((char) 0x12c) + charSet;
                break;
            case 0x0c1d: charWithSign = Character.toString((char) 0x12d) + charSet;
                break;
            case 0x0c1e: charWithSign = Character.toString((char) 0x12e) + charSet;
                break;
            case 0x0c1f: charWithSign = Character.toString((char) 0x12f) + charSet;
                break;
            case 0x0c20: charWithSign = Character.toString((char) 0x130) + charSet;
                break;
            case 0x0c21: charWithSign = Character.toString((char) 0x131) + charSet;
                break;
            case 0x0c22: charWithSign = Character.toString((char) 0x132) + charSet;
                break;
            case 0x0c23: charWithSign = Character.toString((char) 0x133) + charSet;
                break;
            case 0x0c24: charWithSign = Character.toString((char) 0x134) + charSet;
                break;
            case 0x0c25: charWithSign = Character.toString((char) 0x135) + charSet;
                break;
            case 0x0c26: charWithSign = Character.toString((char) 0x136) + charSet;
                break;
            case 0x0c27: charWithSign = Character.toString((char) 0x137) + charSet;
                break;
            case 0x0c28: charWithSign = charSet + Character.toString((char) 0x138);
                break;
            case 0x0c2a: charWithSign = charSet + Character.toString((char) 0x139);
                break;
            case 0x0c2b: charWithSign = charSet + Character.toString((char) 0x13a);
                break;
            case 0x0c2c: charWithSign = charSet + Character.toString((char) 0x13b);
                break;
            case 0x0c2d: charWithSign = charSet + Character.toString((char) 0x13c);
                break;
            case 0x0c2e: charWithSign = charSet + Character.toString((char) 0x13d);
                break;
            case 0x0c2f: charWithSign = charSet + Character.toString((char) 0x13e);
                break;
            case 0x0c30: charWithSign = Character.toString((char) 0x13f) + charSet;
                break;
            case 0x0c31: charWithSign = Character.toString((char) 0x14a) + charSet;
                break;
            case 0x0c32: charWithSign = Character.toString((char) 0x142) + charSet;
                break;
            case 0x0c33: charWithSign = charSet + Character.toString((char) 0x148);
                break;
            case 0x0c35: charWithSign = charSet + Character.toString((char) 0x143);
                break;
            case 0x0c36: charWithSign = charSet + Character.toString((char) 0x144);
                break;
            // The one case that rewrites charSet. When charSet holds 0xb2, which MapConsonants
            // gives for 0x0c15, each 0xb2 becomes 0xdc and nothing is added, so 0xb2 0xdf becomes
            // 0xdc 0xdf. Otherwise 0x145 goes in front.
            case 0x0c37: {
                if(charSet.indexOf((char)0xb2)>=0)
                    charWithSign = charSet.replace((char)0xb2, (char)0xdc);
                else
                charWithSign = Character.toString((char) 0x145) + charSet;
            }break;
            case 0x0c38: charWithSign = charSet + Character.toString((char) 0x146);
                break;
            case 0x0c39: charWithSign = charSet + Character.toString((char) 0x147);
                break;
            // A code without a case, such as 0x0c05, gives an empty string and so discards
            // everything built for the group.
            default: charWithSign = "";
        }
        return charWithSign;
    }

    /**
     * Chooses how to build a group's output from its length alone. It expects the layout
     * ConvertToASCII produces: the base at index 0, joined consonants at indexes 2 and 4, and a
     * closing sign at the last index for lengths 2, 4 and 6. The chars at indexes 1 and 3 are
     * never read. Lengths 0 and above 6 give an empty string.
     */
    protected String UnicodeToASCII(String charSet){
        String chars="";
        switch (charSet.length()){
            case 1: chars = MapConsonants(charSet.charAt(0)); break;
            // Example: 0x0c15 0x0c3f maps 0x0c15 to 0xb2 0xdf, and the sign case then gives 0xb2
            // 0x105.
            case 2:chars = chars + ConstructCharWithSign(MapConsonants(charSet.charAt(0)),charSet.charAt(0),charSet.charAt(1)); break;
            // Example: 0x0c15 0x0c4d 0x0c37 gives 0xb2 0xdf, which the 0x0c37 case turns into 0xdc
            // 0xdf.
            case 3: chars =  ConstructCharWithConstSign(MapConsonants(charSet.charAt(0)), charSet.charAt(2)); break;
            // The sign at index 3 goes on the base before the consonant at index 2 is added, so
            // the sign's rules see the base consonant's code and marker. Example: 0x0c15 0x0c4d
            // 0x0c15 0x0c3f gives 0xb2 0x105, then 0xb2 0x105 0x125.
            case 4:chars = chars + ConstructCharWithConstSign(ConstructCharWithSign(MapConsonants(charSet.charAt(0)),charSet.charAt(0),charSet.charAt(3)), charSet.charAt(2)); break;
            // The two joined consonants are added in input order: index 2 first, then index 4.
            case 5:chars = ConstructCharWithConstSign(ConstructCharWithConstSign(MapConsonants(charSet.charAt(0)), charSet.charAt(2)), charSet.charAt(4));break;
            // Same order as for length 4: the sign at index 5 goes on the base first, then the
            // consonants at indexes 2 and 4 are added.
            case 6:chars =  ConstructCharWithConstSign(ConstructCharWithConstSign(ConstructCharWithSign(MapConsonants(charSet.charAt(0)),charSet.charAt(0),charSet.charAt(5)), charSet.charAt(2)), charSet.charAt(4)); break;
            default: chars="";
        }
        return chars;
    }
}
