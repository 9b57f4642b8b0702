package lorrevex.util;

import java.math.BigInteger;
import java.util.HashMap;

public class DataMap extends HashMap<Object, Object> implements Comparable<Object>
{


    private static final long serialVersionUID = 1036355938050927689L;




    public static final String sort="sort";
    @Override
    public int compareTo(Object other) {
        String one=getString(sort);
        String two=((DataMap) other).getString(sort);
        // Orders by the "sort" value. Two numbers compare by value ("10" sorts after "9", while as
        // strings "10" sorts first); a number sorts before any other text, which compares as
        // strings, so a mixed list still has one order.
        boolean oneNumeric = Utils.isNumeric(one), twoNumeric = Utils.isNumeric(two);
        if (oneNumeric && twoNumeric) return new BigInteger(one).compareTo(new BigInteger(two));
        return oneNumeric != twoNumeric ? (oneNumeric ? -1 : 1) : one.compareTo(two);
    }

    public String getString(Object keyO)
    {
        // A missing key or null value gives "", never null.
        return this.get(keyO)==null? "":String.valueOf(this.get(keyO));
    }

    public int getInt(Object keyO)
    {
        // A missing or blank value gives 0; any other non-integer text throws
        // NumberFormatException.
        return get(keyO)==null || getString(keyO).trim().isEmpty()? 0:Integer.parseInt(getString(keyO));
    }

    public long getLong(Object keyO)
    {
        return get(keyO)==null || getString(keyO).trim().isEmpty()? 0:Long.parseLong(getString(keyO));
    }

    public boolean getBoolean(Object keyO)
    {
        return get(keyO)==null || getString(keyO).trim().isEmpty()? false:Boolean.parseBoolean(getString(keyO));
    }

    public float  getFloat (Object keyO)
    {
        return get(keyO)==null || getString(keyO).trim().isEmpty()? 0.0f:Float.parseFloat(getString(keyO));
    }

    public double  getDouble (Object keyO)
    {
        return get(keyO)==null || getString(keyO).trim().isEmpty()? 0.0:Double.parseDouble(getString(keyO));
    }

}
