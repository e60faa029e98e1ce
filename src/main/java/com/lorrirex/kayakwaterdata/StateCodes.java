/*
 * Converts between two-letter abbreviations and numeric codes in both directions, with -1 and "?"
 * standing for anything not in the table. searchFile passes in the code parsed from each row and
 * shows the abbreviation that comes back. Both methods list the same 60 pairs, so
 * getAbbr(getCode(a)) returns a for every listed abbreviation, and getCode(getAbbr(c)) returns c
 * for every listed code.
 */
package com.lorrirex.kayakwaterdata;

public class StateCodes {
	/**
	 * Every comparison runs with no early exit, and because the abbreviations are distinct at most
	 * one of them sets code. Matching is exact and case-sensitive: "tx", " TX" and null all give
	 * -1, and null cannot throw because the literal is the receiver of equals.
	 */
	public static int getCode(String abbr) {
		int code = -1;
		if ("AL".equals(abbr)) code = 1;
		if ("AK".equals(abbr)) code = 2;
		// The numbering has gaps: 3, 7, 14, 43 and 52 are never returned.
		if ("AZ".equals(abbr)) code = 4;
		if ("AR".equals(abbr)) code = 5;
		if ("CA".equals(abbr)) code = 6;
		if ("CO".equals(abbr)) code = 8;
		if ("CT".equals(abbr)) code = 9;
		if ("DE".equals(abbr)) code = 10;
		if ("DC".equals(abbr)) code = 11;
		if ("FL".equals(abbr)) code = 12;
		if ("GA".equals(abbr)) code = 13;
		if ("HI".equals(abbr)) code = 15;
		if ("ID".equals(abbr)) code = 16;
		if ("IL".equals(abbr)) code = 17;
		if ("IN".equals(abbr)) code = 18;
		if ("IA".equals(abbr)) code = 19;
		if ("KS".equals(abbr)) code = 20;
		if ("KY".equals(abbr)) code = 21;
		if ("LA".equals(abbr)) code = 22;
        if ("ME".equals(abbr)) code = 23;
		if ("MD".equals(abbr)) code = 24;
		if ("MA".equals(abbr)) code = 25;
		if ("MI".equals(abbr)) code = 26;
		if ("MN".equals(abbr)) code = 27;
		if ("MS".equals(abbr)) code = 28;
		if ("MO".equals(abbr)) code = 29;
        if ("MT".equals(abbr)) code = 30;
        if ("NE".equals(abbr)) code = 31;
        if ("NV".equals(abbr)) code = 32;
        if ("NH".equals(abbr)) code = 33;
        if ("NJ".equals(abbr)) code = 34;
        if ("NM".equals(abbr)) code = 35;
        if ("NY".equals(abbr)) code = 36;
        if ("NC".equals(abbr)) code = 37;
        if ("ND".equals(abbr)) code = 38;
        if ("OH".equals(abbr)) code = 39;
        if ("OK".equals(abbr)) code = 40;
        if ("OR".equals(abbr)) code = 41;
        if ("PA".equals(abbr)) code = 42;
        // no code 43
        if ("RI".equals(abbr)) code = 44;
        if ("SC".equals(abbr)) code = 45;
        if ("SD".equals(abbr)) code = 46;
        if ("TN".equals(abbr)) code = 47;
        if ("TX".equals(abbr)) code = 48;
        if ("UT".equals(abbr)) code = 49;
        if ("VT".equals(abbr)) code = 50;
        if ("VA".equals(abbr)) code = 51;
        // no code 52
        if ("WA".equals(abbr)) code = 53;
        if ("WV".equals(abbr)) code = 54;
        if ("WI".equals(abbr)) code = 55;
        if ("WY".equals(abbr)) code = 56;
        // From here on the codes lie above 56 and are not in ascending order; the order does not
        // matter because each test is independent.
        if ("AS".equals(abbr)) code = 60;
        if ("GU".equals(abbr)) code = 66;
        if ("MP".equals(abbr)) code = 69;
        if ("PR".equals(abbr)) code = 72;
        if ("VI".equals(abbr)) code = 78;
        if ("UM".equals(abbr)) code = 74;
        if ("FM".equals(abbr)) code = 64;
        if ("MH".equals(abbr)) code = 68;
        if ("PW".equals(abbr)) code = 70;       
		return code;
	}
	
	/**
	 * Unlisted codes fall through the switch and keep "?", including the -1 that searchFile passes
	 * for a column it cannot parse and the gap values 3, 7, 14, 43 and 52; for example, 48 gives
	 * "TX" and 99 gives "?".
	 */
	public static String getAbbr(int code) {
		String abbr = "?";
		switch(code) {
		case 1: abbr = "AL"; break;
		case 2: abbr = "AK"; break;
		case 4: abbr = "AZ"; break;
		case 5: abbr = "AR"; break;
		case 6: abbr = "CA"; break;
		case 8: abbr = "CO"; break;
		case 9: abbr = "CT"; break;
		case 10: abbr = "DE"; break;
		case 11: abbr = "DC"; break;
		case 12: abbr = "FL"; break;
		case 13: abbr = "GA"; break;
		case 15: abbr = "HI"; break;
		case 16: abbr = "ID"; break;
		case 17: abbr = "IL"; break;
		case 18: abbr = "IN"; break;
		case 19: abbr = "IA"; break;
		case 20: abbr = "KS"; break;
		case 21: abbr = "KY"; break;
		case 22: abbr = "LA"; break;
		case 23: abbr = "ME"; break;
		case 24: abbr = "MD"; break;
		case 25: abbr = "MA"; break;
		case 26: abbr = "MI"; break;
		case 27: abbr = "MN"; break;
		case 28: abbr = "MS"; break;
		case 29: abbr = "MO"; break;
		case 30: abbr = "MT"; break;
		case 31: abbr = "NE"; break;
		case 32: abbr = "NV"; break;
		case 33: abbr = "NH"; break;
		case 34: abbr = "NJ"; break;
		case 35: abbr = "NM"; break;
		case 36: abbr = "NY"; break;
		case 37: abbr = "NC"; break;
		case 38: abbr = "ND"; break;
		case 39: abbr = "OH"; break;
		case 40: abbr = "OK"; break;
		case 41: abbr = "OR"; break;
		case 42: abbr = "PA"; break;
		case 44: abbr = "RI"; break;
		case 45: abbr = "SC"; break;
		case 46: abbr = "SD"; break;
		case 47: abbr = "TN"; break;
		case 48: abbr = "TX"; break;
		case 49: abbr = "UT"; break;
		case 50: abbr = "VT"; break;
		case 51: abbr = "VA"; break;
		case 53: abbr = "WA"; break;
		case 54: abbr = "WV"; break;
		case 55: abbr = "WI"; break;
		case 56: abbr = "WY"; break;
		case 60: abbr = "AS"; break;
		case 66: abbr = "GU"; break;
		case 69: abbr = "MP"; break;
		case 72: abbr = "PR"; break;
		case 78: abbr = "VI"; break;
		case 74: abbr = "UM"; break;
		case 64: abbr = "FM"; break;
		case 68: abbr = "MH"; break;
		case 70: abbr = "PW"; break;		
		}
		return abbr;
	}
}
