/*
 * Shortens money amounts for display, switching to 万 or 千万 units above fixed thresholds.
 */
package com.selrelin.jiading.utils.date;

public class MoneyFormat {
    public static String formatAmount(Double amount){
        // A null amount throws when unboxed; 12345.0 gives "1.23万" and 25000000.0 gives "2.50千万".
        if(amount==0d){
            return "0";
        }
        if(amount<10000){
            return String.valueOf(amount);
        }
        if(amount<10000000){
            return String.format("%.2f万",amount/10000);
        }
        return String.format("%.2f千万",amount/10000000);
    }

    public static String formatYuan(int money)
    {
        // 9999 gives "9999元"; 25000 gives "2.50万".
        if(money < 10000)                               //小于1w
            return String.format("%d元", money);
        else
            return String.format("%.2f万", (float)money / 10000.0f);
    }
}
