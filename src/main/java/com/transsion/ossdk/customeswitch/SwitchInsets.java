/*
 * Immutable value holding four integer edge offsets. Since the constructor is private, EMPTY is
 * the only instance that can be obtained. Equality and hashing compare all four fields.
 */
package com.transsion.ossdk.customeswitch;

public class SwitchInsets {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public static final SwitchInsets EMPTY=new SwitchInsets(0,0,0,0);
    private SwitchInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof keeps any subclass from ever equalling a
        // SwitchInsets.
        if (o == null || getClass() != o.getClass()) return false;

        SwitchInsets insets = (SwitchInsets) o;
        if (bottom != insets.bottom) return false;
        if (left != insets.left) return false;
        if (right != insets.right) return false;
        return top == insets.top;

    }

    @Override
    public int hashCode() {
        // Combines the fields with a multiplier of 31. For example, (1,2,3,4) gives 33, then 1026,
        // then 31810, and EMPTY hashes to 0.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
