/*
 * Holds fixed integer tables for styled attributes: int arrays of resource ID values, plus int
 * constants that name positions within those arrays. Nothing here runs. A caller picks one array
 * and uses an index constant to read or match the slot at that position. Every array is in
 * strictly ascending numeric order with no repeats. The same ID can sit at different positions in
 * different arrays, so an index is meaningful only against the array it was counted in. Editing an
 * array's contents shifts the positions the constants describe.
 */
package app.ui.attr;

/**
 * 样式属性的资源 ID 数组，以及各属性在数组中的下标常量。
 */
public abstract class StyleableAttrs {

    /**
     * All members are static and the class is abstract, so it cannot be instantiated directly.
     * Each INDEX constant is a compile-time constant, and Java copies its value into every class
     * that reads it. After changing a value here, those classes must be recompiled or they keep
     * the old number.
     */
    public static final int INDEX_A = 3;
    /**
     * Equal values recur freely across groups: INDEX_A_0, INDEX_A_2, INDEX_C and INDEX_C_3 are all
     * 0. An equal number does not link two constants; each is only a slot number within whichever
     * array it is used against.
     */
    public static final int INDEX_A_0 = 0;
    public static final int INDEX_A_1 = 15;
    public static final int INDEX_A_2 = 0;
    public static final int INDEX_A_3 = 7;
    public static final int INDEX_A_4 = 3;
    /**
     * At 57, this index needs an array of at least 58 entries. Among the arrays below, only
     * ATTRS_W_4 (63 entries) is that long. Used directly on any shorter array, it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_A_5 = 57;
    public static final int INDEX_B_0 = 1;
    public static final int INDEX_B_1 = 16;
    public static final int INDEX_B_2 = 1;
    public static final int INDEX_B_4 = 4;
    public static final int INDEX_B_5 = 58;
    /**
     * Index 0 is in range for every array declared here because none is empty. The shortest, such
     * as ATTRS_Z_0, ATTRS_LOWER_I_1 and ATTRS_U_4, hold exactly one ID each.
     */
    public static final int INDEX_C = 0;
    public static final int INDEX_C_1 = 19;
    public static final int INDEX_C_2 = 2;
    public static final int INDEX_C_3 = 0;
    public static final int INDEX_C_4 = 5;
    public static final int INDEX_C_5 = 59;
    public static final int INDEX_D = 1;
    public static final int INDEX_D_0 = 0;
    public static final int INDEX_D_1 = 20;
    public static final int INDEX_D_3 = 1;
    public static final int INDEX_D_4 = 6;
    public static final int INDEX_D_5 = 60;
    public static final int INDEX_E = 2;
    public static final int INDEX_E_0 = 1;
    public static final int INDEX_E_2 = 0;
    public static final int INDEX_E_3 = 2;
    public static final int INDEX_E_4 = 7;
    public static final int INDEX_E_5 = 61;
    public static final int INDEX_F = 3;
    public static final int INDEX_F_0 = 2;
    public static final int INDEX_F_1 = 0;
    public static final int INDEX_F_4 = 8;
    /**
     * 62 is the largest index in the class and equals the last position of ATTRS_W_4, whose 63
     * entries span positions 0 to 62. Inserting an ID anywhere inside that array pushes the entry
     * now at 62 to 63.
     */
    public static final int INDEX_F_5 = 62;
    public static final int INDEX_G = 4;
    public static final int INDEX_G_1 = 1;
    public static final int INDEX_G_2 = 0;
    public static final int INDEX_G_3 = 0;
    public static final int INDEX_G_4 = 9;
    public static final int INDEX_H = 5;
    public static final int INDEX_H_0 = 0;
    public static final int INDEX_H_1 = 2;
    public static final int INDEX_H_2 = 1;
    public static final int INDEX_H_3 = 1;
    public static final int INDEX_H_4 = 10;
    /**
     * The _5 constants do not rise in declaration order. INDEX_H_5 through INDEX_J_5 take 0 to 2,
     * the lower-case _5 constants take 29 to 56, and INDEX_A_5 to INDEX_F_5 take 57 to 62.
     * Declaration order is therefore no guide to position order.
     */
    public static final int INDEX_H_5 = 0;
    public static final int INDEX_I = 6;
    public static final int INDEX_I_0 = 1;
    public static final int INDEX_I_2 = 2;
    public static final int INDEX_I_3 = 2;
    public static final int INDEX_I_4 = 11;
    public static final int INDEX_I_5 = 1;
    public static final int INDEX_J = 7;
    public static final int INDEX_J_1 = 1;
    public static final int INDEX_J_2 = 3;
    public static final int INDEX_J_3 = 3;
    public static final int INDEX_J_4 = 12;
    public static final int INDEX_J_5 = 2;
    public static final int INDEX_K = 8;
    public static final int INDEX_K_0 = 0;
    public static final int INDEX_K_1 = 2;
    public static final int INDEX_K_2 = 4;
    public static final int INDEX_K_3 = 4;
    public static final int INDEX_K_4 = 13;
    public static final int INDEX_L = 9;
    public static final int INDEX_L_0 = 1;
    public static final int INDEX_L_1 = 3;
    public static final int INDEX_L_2 = 5;
    public static final int INDEX_L_3 = 5;
    public static final int INDEX_L_4 = 14;
    public static final int INDEX_M = 10;
    public static final int INDEX_M_0 = 2;
    public static final int INDEX_M_1 = 4;
    public static final int INDEX_M_2 = 6;
    public static final int INDEX_M_3 = 6;
    public static final int INDEX_M_4 = 15;
    public static final int INDEX_N = 11;
    public static final int INDEX_N_0 = 3;
    public static final int INDEX_N_1 = 6;
    public static final int INDEX_N_2 = 7;
    public static final int INDEX_N_3 = 7;
    public static final int INDEX_N_4 = 16;
    public static final int INDEX_O = 12;
    public static final int INDEX_O_0 = 4;
    public static final int INDEX_O_1 = 7;
    public static final int INDEX_O_2 = 8;
    public static final int INDEX_O_3 = 8;
    public static final int INDEX_O_4 = 17;
    public static final int INDEX_P = 13;
    public static final int INDEX_P_0 = 5;
    public static final int INDEX_P_1 = 8;
    public static final int INDEX_P_2 = 9;
    public static final int INDEX_P_3 = 9;
    public static final int INDEX_P_4 = 18;
    public static final int INDEX_Q = 14;
    public static final int INDEX_Q_0 = 6;
    public static final int INDEX_Q_1 = 9;
    public static final int INDEX_Q_2 = 10;
    public static final int INDEX_Q_3 = 10;
    public static final int INDEX_Q_4 = 19;
    public static final int INDEX_R = 15;
    public static final int INDEX_R_0 = 7;
    public static final int INDEX_R_2 = 11;
    public static final int INDEX_R_3 = 11;
    public static final int INDEX_R_4 = 20;
    public static final int INDEX_S = 16;
    public static final int INDEX_S_0 = 8;
    public static final int INDEX_S_1 = 0;
    public static final int INDEX_S_2 = 12;
    public static final int INDEX_S_3 = 12;
    public static final int INDEX_S_4 = 21;
    public static final int INDEX_T = 17;
    public static final int INDEX_T_0 = 9;
    public static final int INDEX_T_1 = 1;
    public static final int INDEX_T_2 = 13;
    public static final int INDEX_T_3 = 13;
    public static final int INDEX_T_4 = 22;
    public static final int INDEX_U = 18;
    public static final int INDEX_U_0 = 10;
    public static final int INDEX_U_1 = 2;
    public static final int INDEX_U_2 = 14;
    public static final int INDEX_U_3 = 14;
    public static final int INDEX_U_4 = 23;
    public static final int INDEX_V = 19;
    public static final int INDEX_V_0 = 11;
    public static final int INDEX_V_1 = 3;
    public static final int INDEX_V_2 = 15;
    public static final int INDEX_V_3 = 15;
    public static final int INDEX_V_4 = 24;
    public static final int INDEX_W = 20;
    public static final int INDEX_W_0 = 12;
    public static final int INDEX_W_1 = 4;
    public static final int INDEX_W_2 = 16;
    public static final int INDEX_W_3 = 16;
    public static final int INDEX_W_4 = 25;
    public static final int INDEX_X = 21;
    public static final int INDEX_X_0 = 15;
    public static final int INDEX_X_1 = 5;
    public static final int INDEX_X_2 = 17;
    public static final int INDEX_X_3 = 17;
    public static final int INDEX_X_4 = 26;
    public static final int INDEX_Y = 22;
    public static final int INDEX_Y_0 = 16;
    public static final int INDEX_Y_1 = 6;
    public static final int INDEX_Y_2 = 18;
    public static final int INDEX_Y_3 = 18;
    public static final int INDEX_Y_4 = 27;
    public static final int INDEX_Z = 23;
    public static final int INDEX_Z_1 = 7;
    public static final int INDEX_Z_2 = 19;
    public static final int INDEX_Z_3 = 19;
    /**
     * The _4 values reach 28 here, which needs at least 29 entries. Only ATTRS_B (42 entries) and
     * ATTRS_W_4 (63 entries) are that long; ATTRS_F_3, for instance, ends at position 25.
     */
    public static final int INDEX_Z_4 = 28;
    /**
     * Values in this run overlap with one another and with the constants above; INDEX_LOWER_A_3
     * and INDEX_LOWER_A_4 are both 20. A constant therefore cannot be located by its value, so
     * search by name when changing one.
     */
    public static final int INDEX_LOWER_A_0 = 24;
    public static final int INDEX_LOWER_A_1 = 0;
    public static final int INDEX_LOWER_A_2 = 8;
    public static final int INDEX_LOWER_A_3 = 20;
    public static final int INDEX_LOWER_A_4 = 20;
    public static final int INDEX_LOWER_A_5 = 29;
    public static final int INDEX_LOWER_B = 0;
    public static final int INDEX_LOWER_B_0 = 25;
    public static final int INDEX_LOWER_B_2 = 9;
    public static final int INDEX_LOWER_B_4 = 21;
    public static final int INDEX_LOWER_B_5 = 30;
    public static final int INDEX_LOWER_C = 1;
    public static final int INDEX_LOWER_C_0 = 26;
    public static final int INDEX_LOWER_C_1 = 0;
    public static final int INDEX_LOWER_C_3 = 0;
    public static final int INDEX_LOWER_C_4 = 22;
    public static final int INDEX_LOWER_C_5 = 31;
    public static final int INDEX_LOWER_D = 2;
    public static final int INDEX_LOWER_D_0 = 27;
    public static final int INDEX_LOWER_D_1 = 1;
    public static final int INDEX_LOWER_D_2 = 0;
    public static final int INDEX_LOWER_D_4 = 23;
    public static final int INDEX_LOWER_D_5 = 32;
    public static final int INDEX_LOWER_E = 3;
    public static final int INDEX_LOWER_E_0 = 28;
    public static final int INDEX_LOWER_E_2 = 1;
    public static final int INDEX_LOWER_E_3 = 0;
    public static final int INDEX_LOWER_E_4 = 24;
    public static final int INDEX_LOWER_E_5 = 33;
    public static final int INDEX_LOWER_F = 4;
    public static final int INDEX_LOWER_F_0 = 29;
    public static final int INDEX_LOWER_F_1 = 0;
    public static final int INDEX_LOWER_F_2 = 2;
    public static final int INDEX_LOWER_F_4 = 25;
    public static final int INDEX_LOWER_F_5 = 34;
    public static final int INDEX_LOWER_G = 5;
    public static final int INDEX_LOWER_G_0 = 30;
    public static final int INDEX_LOWER_G_1 = 1;
    public static final int INDEX_LOWER_G_2 = 3;
    public static final int INDEX_LOWER_G_3 = 0;
    public static final int INDEX_LOWER_G_5 = 35;
    public static final int INDEX_LOWER_H = 6;
    public static final int INDEX_LOWER_H_0 = 31;
    public static final int INDEX_LOWER_H_1 = 2;
    public static final int INDEX_LOWER_H_2 = 4;
    /**
     * The _4 sequence restarts here. After INDEX_LOWER_F_4 at 25 the values fall back to 0 and
     * count positions from the start again.
     */
    public static final int INDEX_LOWER_H_4 = 0;
    public static final int INDEX_LOWER_H_5 = 36;
    public static final int INDEX_LOWER_I = 7;
    public static final int INDEX_LOWER_I_0 = 32;
    public static final int INDEX_LOWER_I_2 = 5;
    public static final int INDEX_LOWER_I_3 = 0;
    public static final int INDEX_LOWER_I_4 = 1;
    public static final int INDEX_LOWER_I_5 = 37;
    public static final int INDEX_LOWER_J_0 = 33;
    public static final int INDEX_LOWER_J_1 = 0;
    public static final int INDEX_LOWER_J_2 = 6;
    public static final int INDEX_LOWER_J_3 = 1;
    public static final int INDEX_LOWER_J_4 = 2;
    public static final int INDEX_LOWER_J_5 = 38;
    public static final int INDEX_LOWER_K = 0;
    public static final int INDEX_LOWER_K_0 = 34;
    public static final int INDEX_LOWER_K_2 = 10;
    public static final int INDEX_LOWER_K_3 = 2;
    public static final int INDEX_LOWER_K_4 = 3;
    public static final int INDEX_LOWER_K_5 = 39;
    public static final int INDEX_LOWER_L = 1;
    public static final int INDEX_LOWER_L_0 = 35;
    public static final int INDEX_LOWER_L_1 = 0;
    public static final int INDEX_LOWER_L_2 = 11;
    public static final int INDEX_LOWER_L_3 = 3;
    public static final int INDEX_LOWER_L_4 = 4;
    public static final int INDEX_LOWER_L_5 = 40;
    public static final int INDEX_LOWER_M_0 = 36;
    public static final int INDEX_LOWER_M_1 = 1;
    public static final int INDEX_LOWER_M_3 = 4;
    public static final int INDEX_LOWER_M_4 = 5;
    public static final int INDEX_LOWER_M_5 = 41;
    public static final int INDEX_LOWER_N = 0;
    public static final int INDEX_LOWER_N_0 = 37;
    public static final int INDEX_LOWER_N_1 = 2;
    public static final int INDEX_LOWER_N_2 = 0;
    public static final int INDEX_LOWER_N_3 = 5;
    public static final int INDEX_LOWER_N_4 = 6;
    public static final int INDEX_LOWER_N_5 = 42;
    public static final int INDEX_LOWER_O = 1;
    public static final int INDEX_LOWER_O_0 = 39;
    public static final int INDEX_LOWER_O_1 = 3;
    public static final int INDEX_LOWER_O_2 = 1;
    public static final int INDEX_LOWER_O_3 = 6;
    public static final int INDEX_LOWER_O_4 = 7;
    public static final int INDEX_LOWER_O_5 = 43;
    public static final int INDEX_LOWER_P = 2;
    public static final int INDEX_LOWER_P_0 = 40;
    public static final int INDEX_LOWER_P_1 = 4;
    public static final int INDEX_LOWER_P_3 = 7;
    public static final int INDEX_LOWER_P_4 = 8;
    public static final int INDEX_LOWER_P_5 = 44;
    public static final int INDEX_LOWER_Q = 3;
    public static final int INDEX_LOWER_Q_0 = 41;
    public static final int INDEX_LOWER_Q_1 = 5;
    public static final int INDEX_LOWER_Q_2 = 0;
    public static final int INDEX_LOWER_Q_3 = 8;
    public static final int INDEX_LOWER_Q_4 = 9;
    public static final int INDEX_LOWER_Q_5 = 45;
    public static final int INDEX_LOWER_R = 4;
    public static final int INDEX_LOWER_R_1 = 6;
    public static final int INDEX_LOWER_R_2 = 1;
    public static final int INDEX_LOWER_R_3 = 9;
    public static final int INDEX_LOWER_R_4 = 10;
    public static final int INDEX_LOWER_R_5 = 46;
    public static final int INDEX_LOWER_S = 5;
    public static final int INDEX_LOWER_S_0 = 0;
    public static final int INDEX_LOWER_S_1 = 7;
    public static final int INDEX_LOWER_S_4 = 12;
    public static final int INDEX_LOWER_S_5 = 47;
    public static final int INDEX_LOWER_T = 6;
    public static final int INDEX_LOWER_T_0 = 1;
    public static final int INDEX_LOWER_T_1 = 8;
    public static final int INDEX_LOWER_T_2 = 0;
    public static final int INDEX_LOWER_T_3 = 0;
    public static final int INDEX_LOWER_T_4 = 14;
    public static final int INDEX_LOWER_T_5 = 48;
    public static final int INDEX_LOWER_U = 7;
    public static final int INDEX_LOWER_U_0 = 2;
    public static final int INDEX_LOWER_U_1 = 9;
    public static final int INDEX_LOWER_U_2 = 1;
    public static final int INDEX_LOWER_U_3 = 1;
    public static final int INDEX_LOWER_U_5 = 49;
    public static final int INDEX_LOWER_V = 8;
    public static final int INDEX_LOWER_V_0 = 3;
    public static final int INDEX_LOWER_V_1 = 10;
    public static final int INDEX_LOWER_V_3 = 2;
    public static final int INDEX_LOWER_V_4 = 0;
    public static final int INDEX_LOWER_V_5 = 50;
    public static final int INDEX_LOWER_W = 9;
    public static final int INDEX_LOWER_W_0 = 4;
    public static final int INDEX_LOWER_W_1 = 11;
    public static final int INDEX_LOWER_W_2 = 0;
    public static final int INDEX_LOWER_W_3 = 3;
    public static final int INDEX_LOWER_W_5 = 51;
    public static final int INDEX_LOWER_X = 10;
    public static final int INDEX_LOWER_X_0 = 5;
    public static final int INDEX_LOWER_X_1 = 12;
    public static final int INDEX_LOWER_X_2 = 1;
    public static final int INDEX_LOWER_X_3 = 4;
    public static final int INDEX_LOWER_X_4 = 0;
    public static final int INDEX_LOWER_X_5 = 52;
    public static final int INDEX_LOWER_Y = 11;
    public static final int INDEX_LOWER_Y_0 = 6;
    public static final int INDEX_LOWER_Y_1 = 13;
    public static final int INDEX_LOWER_Y_2 = 2;
    public static final int INDEX_LOWER_Y_3 = 5;
    public static final int INDEX_LOWER_Y_4 = 1;
    public static final int INDEX_LOWER_Y_5 = 55;
    public static final int INDEX_LOWER_Z_1 = 14;
    public static final int INDEX_LOWER_Z_3 = 6;
    public static final int INDEX_LOWER_Z_4 = 2;
    public static final int INDEX_LOWER_Z_5 = 56;
    /**
     * Because each array is strictly ascending, java.util.Arrays.binarySearch can find an ID's
     * position. For example, binarySearch(ATTRS_LOWER_A, 0x7f040149) returns 3, after the three
     * smaller 0x0101 values. A new ID must go in its sorted place, and any index counted against
     * this array at or past that place must then rise by one.
     */
    public static final int[] ATTRS_LOWER_A = {0x010100d4, 0x0101048f, 0x01010540,
            0x7f040149, 0x7f040163, 0x7f040235, 0x7f040236, 0x7f04032d};
    /**
     * Two entries, so only indexes 0 and 1 are valid against it.
     */
    public static final int[] ATTRS_LOWER_J = {0x7f040233, 0x7f040234};
    /**
     * Thirteen entries, positions 0 to 12. The pair 0x7f0402fe and 0x7f040301 closes this array at
     * 11 and 12 but opens ATTRS_LOWER_S_2 at 0 and 1. This shows that a position found in one
     * array cannot be reused for another.
     */
    public static final int[] ATTRS_LOWER_M = {0x01010440, 0x7f04004b, 0x7f040057, 0x7f040058,
            0x7f040059, 0x7f04005a, 0x7f04005b, 0x7f04005d, 0x7f04005e, 0x7f04005f,
            0x7f0401a0, 0x7f0402fe, 0x7f040301};
    /**
     * Thirteen entries. As in each array here that mixes both kinds, the smaller 0x0101 values
     * come before the 0x7f04 values, which ascending order requires.
     */
    public static final int[] ATTRS_LOWER_Z = {0x0101013f, 0x01010140, 0x7f040083, 0x7f040084,
            0x7f040085, 0x7f040087, 0x7f040088, 0x7f040089, 0x7f0400e9, 0x7f0400ea,
            0x7f0400ec, 0x7f0400ed, 0x7f0400ef};
    /**
     * 42 entries, the second-longest array, so indexes 0 to 41 are valid. The widely shared
     * 0x7f0402fe and 0x7f040301 sit at 37 and 38 here.
     */
    public static final int[] ATTRS_B = {0x01010034, 0x01010095, 0x01010098, 0x010100ab,
            0x0101011f, 0x0101014f, 0x010101e5, 0x7f040090, 0x7f040091, 0x7f040094, 0x7f040095,
            0x7f040097, 0x7f040098, 0x7f040099, 0x7f04009b, 0x7f04009c, 0x7f04009d, 0x7f04009e,
            0x7f04009f, 0x7f0400a0, 0x7f0400a1, 0x7f0400a6, 0x7f0400a7, 0x7f0400a8, 0x7f0400aa,
            0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f0400b9,
            0x7f040156, 0x7f0401ac, 0x7f0401b8, 0x7f0401bd, 0x7f0402e6, 0x7f0402fe, 0x7f040301,
            0x7f040308, 0x7f04037f, 0x7f040383};
    /**
     * Seven entries. 0x7f0402fb and 0x7f040311 also occur in ATTRS_E_1, where they sit at 1 and 2
     * instead of 4 and 6.
     */
    public static final int[] ATTRS_LOWER_R_0 = {0x7f04008f, 0x7f0400a2, 0x7f0400a3, 0x7f0400a4,
            0x7f0402fb, 0x7f04030f, 0x7f040311};
    public static final int[] ATTRS_LOWER_Z_0 = {0x7f0400af, 0x7f0400b2};
    /**
     * 0x7f040263 sits at position 1 here but is the only entry of ATTRS_LOWER_B_3, at position 0.
     */
    public static final int[] ATTRS_C_0 = {0x7f0400b0, 0x7f040263, 0x7f0402fc};
    /**
     * ATTRS_Z_0 holds only this array's first ID. Index 0 yields 0x7f040055 from both arrays,
     * while index 1 is valid only here.
     */
    public static final int[] ATTRS_G_0 = {0x7f040055, 0x7f040056};
    /**
     * Seventeen entries, positions 0 to 16. Several IDs also appear in ATTRS_LOWER_K_1 at other
     * positions; for example, 0x7f040149 is at 4 here and at 9 there.
     */
    public static final int[] ATTRS_J_0 = {0x0101000e, 0x7f04004b, 0x7f04004c, 0x7f040060,
            0x7f040149, 0x7f040156, 0x7f040173, 0x7f040174, 0x7f0401ac, 0x7f0401b6, 0x7f04026d,
            0x7f0402d1, 0x7f0402e6, 0x7f0402fe, 0x7f040301, 0x7f040308, 0x7f0403c2};
    public static final int[] ATTRS_Z_0 = {0x7f040055};
    public static final int[] ATTRS_LOWER_B_1 = {0x7f0401e3, 0x7f040239};
    public static final int[] ATTRS_LOWER_E_1 = {0x01010109, 0x01010200, 0x7f04019c};
    public static final int[] ATTRS_LOWER_I_1 = {0x01010220};
    /**
     * Twenty-one entries. 0x010101b7 and 0x7f0401b7 are separate entries at positions 1 and 10.
     * Their last three hex digits match, but only the full value decides order and lookup.
     */
    public static final int[] ATTRS_LOWER_K_1 = {0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9,
            0x010101ba, 0x010101e5, 0x7f04004b, 0x7f04004c, 0x7f0400f9, 0x7f040149, 0x7f0401b7,
            0x7f0401b9, 0x7f0401ba, 0x7f0401bb, 0x7f0401be, 0x7f0401bf, 0x7f0402e6, 0x7f0402fe,
            0x7f040301, 0x7f04032f, 0x7f040330};
    public static final int[] ATTRS_E_1 = {0x7f04008e, 0x7f0402fb, 0x7f040311};
    public static final int[] ATTRS_I_1 = {0x0101020d, 0x7f040113, 0x7f040114, 0x7f040115,
            0x7f040116, 0x7f040291, 0x7f0402d7, 0x7f0403db, 0x7f0403dc, 0x7f0403dd};
    /**
     * Ten entries. It starts with the four IDs 0x010101b7 to 0x010101ba, which sit at 1 to 4 in
     * ATTRS_LOWER_K_1 but at 0 to 3 here.
     */
    public static final int[] ATTRS_R_1 = {0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba,
            0x7f0401d3, 0x7f0401dc, 0x7f0401dd, 0x7f0401e4, 0x7f0401e5, 0x7f0401e9};
    /**
     * Twelve entries. 0x7f040090 and 0x7f040094 also appear in ATTRS_B, at positions 2 and 5 here
     * against 7 and 9 there.
     */
    public static final int[] ATTRS_LOWER_C_2 = {0x010101e5, 0x7f040086, 0x7f040090, 0x7f040092,
            0x7f040093, 0x7f040094, 0x7f0402e6, 0x7f0402fe, 0x7f040301, 0x7f040328, 0x7f04032f,
            0x7f040330};
    public static final int[] ATTRS_LOWER_M_2 = {0x7f040081, 0x7f0403c3};
    /**
     * Holds the same two IDs in the same order as ATTRS_LOWER_M_2 but is a separate array object.
     * Comparing the two with == gives false, while java.util.Arrays.equals gives true.
     */
    public static final int[] ATTRS_LOWER_P_2 = {0x7f040081, 0x7f0403c3};
    public static final int[] ATTRS_LOWER_S_2 = {0x7f0402fe, 0x7f040301};
    public static final int[] ATTRS_LOWER_V_2 = {0x010104b6, 0x0101057f, 0x7f040238};
    /**
     * Matches ATTRS_LOWER_V_2 at positions 1 and 2 (0x0101057f, 0x7f040238) and differs only at
     * position 0. An index of 1 or 2 reads the same ID from either array.
     */
    public static final int[] ATTRS_LOWER_Z_2 = {0x01010034, 0x0101057f, 0x7f040238};
    public static final int[] ATTRS_D_2 = {0x7f04028c};
    /**
     * Twenty-three entries. 0x7f0401dc and 0x7f0401dd sit at 11 and 12 here but at 5 and 6 in
     * ATTRS_R_1.
     */
    public static final int[] ATTRS_F_2 = {0x010100d4, 0x010100dd, 0x0101011f, 0x7f040149,
            0x7f0401a5, 0x7f0401d2, 0x7f0401d4, 0x7f0401d6, 0x7f0401d7, 0x7f0401d8, 0x7f0401d9,
            0x7f0401dc, 0x7f0401dd, 0x7f0401de, 0x7f0401df, 0x7f0401e0, 0x7f0401e1, 0x7f0401e2,
            0x7f0401e6, 0x7f0401e9, 0x7f040272, 0x7f0402fe, 0x7f040301};
    /**
     * Single-entry arrays such as this one and the next two accept only index 0.
     */
    public static final int[] ATTRS_LOWER_B_3 = {0x7f040263};
    public static final int[] ATTRS_LOWER_D_3 = {0x7f0401cd};
    public static final int[] ATTRS_LOWER_F_3 = {0x7f04005c};
    /**
     * Ten entries. The run from 0x7f0400f4 to 0x7f0400fe has no 0x7f0400f9, so from position 5 on,
     * a position is one less than the ID's offset from the first value. For example, 0x7f0400fa is
     * at 5, not 6.
     */
    public static final int[] ATTRS_LOWER_H_3 = {0x7f0400f4, 0x7f0400f5, 0x7f0400f6, 0x7f0400f7,
            0x7f0400f8, 0x7f0400fa, 0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe};
    public static final int[] ATTRS_LOWER_S_3 = {0x0101011f, 0x7f040021, 0x7f040032, 0x7f040048,
            0x7f04004b, 0x7f04004c, 0x7f040149, 0x7f040269};
    public static final int[] ATTRS_B_3 = {0x01010002, 0x010100f2, 0x0101014f};
    /**
     * Twenty-six entries, positions 0 to 25. The run rises by one from 0x7f040346 to 0x7f04035c
     * (position 22), then has no 0x7f04035d. As a result, 0x7f04035e is at 23 rather than 24, and
     * 0x7f040360 ends the array at 25.
     */
    public static final int[] ATTRS_F_3 = {0x7f040346, 0x7f040347, 0x7f040348, 0x7f040349,
            0x7f04034a, 0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f04034f, 0x7f040350,
            0x7f040351, 0x7f040352, 0x7f040353, 0x7f040354, 0x7f040355, 0x7f040356, 0x7f040357,
            0x7f040358, 0x7f040359, 0x7f04035a, 0x7f04035b, 0x7f04035c, 0x7f04035e, 0x7f04035f,
            0x7f040360};
    /**
     * Sixteen entries. The twelve 0x0101 values fill positions 0 to 11, and the four 0x7f04 values
     * fill 12 to 15.
     */
    public static final int[] ATTRS_LOWER_G_4 = {0x01010095, 0x01010096, 0x01010097, 0x01010098,
            0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac,
            0x01010585, 0x7f040192, 0x7f04019a, 0x7f040366, 0x7f040382};
    public static final int[] ATTRS_U_4 = {0x7f040380};
    /**
     * The longest array, with 63 entries at positions 0 to 62, and the only one that every index
     * constant in the class fits inside. 0x7f0402fe and 0x7f040301 sit at 53 and 54 here.
     */
    public static final int[] ATTRS_W_4 = {0x0101000e, 0x0101009a, 0x01010150, 0x7f040069,
            0x7f04006a, 0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070,
            0x7f040071, 0x7f040072, 0x7f040073, 0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f040102,
            0x7f040103, 0x7f040104, 0x7f04014e, 0x7f04014f, 0x7f040150, 0x7f040151, 0x7f040152,
            0x7f040153, 0x7f04015a, 0x7f04015b, 0x7f04015c, 0x7f04015d, 0x7f04015e, 0x7f04015f,
            0x7f040160, 0x7f040164, 0x7f0401a7, 0x7f0401a8, 0x7f0401a9, 0x7f0401aa, 0x7f0401af,
            0x7f0401b0, 0x7f0401b1, 0x7f0401b2, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac,
            0x7f0402ad, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf,
            0x7f0402fe, 0x7f040301, 0x7f040320, 0x7f040321, 0x7f040322, 0x7f040323, 0x7f040324,
            0x7f040337, 0x7f040338, 0x7f040339};
    /**
     * Three entries. Its first ID, 0x01010034, is also first in ATTRS_B and ATTRS_LOWER_Z_2, so
     * index 0 reads the same value from all three arrays.
     */
    public static final int[] ATTRS_G_5 = {0x01010034, 0x7f040154, 0x7f040155};
}
