/*
 * Static helpers for unit conversion, number and money formatting, account-number grouping, date
 * parsing and simple string checks, with no shared state. Most catch their own exceptions and
 * return a fallback (the input, "", null or 0) instead of throwing, so callers must check the
 * result. ClnEnv's money and maintenance-window code builds on formatDecimal, formatMoney,
 * parseAmount and parseDate.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.res.Resources;
import android.util.Patterns;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    public static final int dpToPx(int dp) {
        // Uses the system display metrics, not an Activity's, and truncates: at density 2.75, 10dp
        // gives 27.5 and returns 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static String formatDecimal(double val, int dec) {
        String formatStr = "";

        try {
            formatStr = String.valueOf(val);
            String decimal= "#0.";

            // Builds the pattern, e.g. dec = 2 gives "#0.00", so 3.14159 becomes "3.14"; if
            // formatting throws, the String.valueOf result set above is returned.
            for (int i=0; i<dec; i++) {
                decimal += "0";
            }

            DecimalFormat df = new DecimalFormat(decimal);
            formatStr = df.format(val);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatStr;
    }

    public static String formatAccountNumber(String accNum){
        try {
            StringBuffer sb = new StringBuffer();
            // Groups a 14-character number as 2-6-4-2: "12345678901234" becomes
            // "12-345678-9012-34". Shorter input throws inside the try and comes back unchanged;
            // characters after the 14th are dropped.
            sb.append(accNum.substring(0, 2)).append("-").append(accNum.substring(2, 8)).append("-").append(accNum.substring(8, 12)).append("-").append(accNum.substring(12, 14));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accNum;
    }

    public static String convertDateFormat(String strDate, String sourcePattern, String destPattern) {
        String result = "";

        if ((strDate == null) || ("".equals(strDate))) {
            return "";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(sourcePattern);
            Date dd = sdf.parse(strDate);
            sdf = new SimpleDateFormat(destPattern);
            result = sdf.format(dd);
        }
        catch (ParseException e)
        {
            // Unparsable input gives "", the same as null or empty input.
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    public static Date parseDate(String strDate, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date dd = null;
        try {
            // Returns null on a parse failure, which setMainteinStartEnd checks before using the
            // result.
            dd = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dd;
    }

    public static String getFirstDayOfMonth(int addMonth){
            SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");  //format the date
            Calendar c = Calendar.getInstance();   //get instance
            // Moving the month first may clamp a late day of the month to the target month's last
            // day; setting day 1 afterwards overrides that.
            c.add(Calendar.MONTH, addMonth);      //add addMonth months
            c.set(Calendar.DAY_OF_MONTH,1);      // set the date to the first day of the month
            String first = dft.format(c.getTime());   //get the date format as string

        System.out.println("===============first:"+first);
        return first;
    }

    public static String formatMoney(String money){

        DecimalFormat decimalFormat=new DecimalFormat("$###,##0.00");//format to $###,##0.00
        try{
            // "1234.5" gives "$1,234.50"; text that is not a number comes back with only "$" put
            // in front.
            return decimalFormat.format(Double.parseDouble(money));

        }catch(Exception e){
            e.printStackTrace();
            return "$"+money;
        }
    }

    public static Boolean containsChinese(String str) {
        String regex = "[\u0391-\uFFE5]";

        boolean retValue = false;

        if (!isNullOrEmpty(str))
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);

                // True if any single character falls in the range U+0391 to U+FFE5; null or empty
                // input gives false.
                if (temp.matches(regex)) {
                    retValue = true;
                }
            }

        return retValue;
    }

    public static boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static final boolean isNullOrEmpty(String string) {
        return string == null || "".equalsIgnoreCase(string);
    }

    public static Number parseAmount(String amount){
        try {
            // Rounds half up to two places, so "12.345" gives 12.35. Unparsable or null input
            // returns the Integer 0, so the Number may be a BigDecimal or an Integer.
            return new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
