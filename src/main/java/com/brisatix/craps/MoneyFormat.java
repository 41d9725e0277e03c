/*
 * Formats play time and money amounts for display, and works out profit per hour from a profit and
 * a duration in milliseconds. Both time methods split milliseconds into whole hours and minutes,
 * drop the leftover seconds and reject negative durations.
 */
package com.brisatix.craps;

import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyFormat {

	static DecimalFormat df = new DecimalFormat(".0");
	
	/**
	 * Profit is divided by the hours plus the minutes as a fraction of an hour. For example,
	 * 5,400,000 ms is 1 h 30 min, so a profit of 300 gives 200 per hour.
	 */
	public static int getProfitPerHour(int profit, long time)
	{
		Log.d("CRAPS--Utils- $/h", "Net Profit made="+profit+" Time Played="+formatDuration(time));
		
		// Sanity check
        if (time < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }
 
        int hours = 0;
        int min = 0;
        if (time > 1000) {
        	int sec = (int) (time / 1000); // Get seconds
        	if (sec >= 60) {
        		min = (sec / 60); // Get minutes
        		sec = sec % 60;
        	}
        	if (min >= 60) {
        		hours = (min / 60); // Get hours
        		min = min % 60;
        	}
        }
        else
        {//keep divisionByZero away
        	min=1;
        }
        
        // Together with the branch above, any time under a minute counts as one minute, so a
        // profit of 10 over 30 seconds gives 600 per hour.
        if (hours == 0 && min == 0)
        {//keep divisionByZero away
        	min = 1;
        }
        
        Log.d("CRAPS--Utils", "hours="+hours);
        Log.d("CRAPS--Utils", "Mins="+min);
        
        float hoursPlayed = (float) ((float)hours + min/60.0);
        Log.d("CRAPS--Utils", "hoursPlayed="+hoursPlayed);
        
        if(hoursPlayed < 0.083)
        {
        	Log.d("CRAPS--Utils", "less than 5 mins of casino time");
        }
        
        int profitPerHour = (int) (profit / hoursPlayed );
        Log.d("CRAPS--Utils", "profit = "+profitPerHour);
        return profitPerHour;
	}
	
	/**
	 * Gives hours and minutes as two-digit fields, so 3,725,000 ms becomes 01:02; hours of 100 or
	 * more print in full.
	 */
	public static String formatDuration(long time) {
		// Sanity check
        if (time < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }
 
        int hours = 0;
        int min = 0;
        if (time > 1000) {
        	int sec = (int) (time / 1000); // Get seconds
        	if (sec >= 60) {
        		min = (sec / 60); // Get minutes
        		sec = sec % 60;
        	}
        	if (min >= 60) {
        		hours = (min / 60); // Get hours
        		min = min % 60;
        	}
        }
        
        StringBuilder sb = new StringBuilder(64);
        
        if (hours >= 10) {
        	sb.append(hours);
        	sb.append(":");
        } else if (hours > 0) {
        	sb.append("0" + hours);
        	sb.append(":");
        } else {
        	sb.append("00:");
        }
        
        if (min >= 10) {
            sb.append(min);
        } else if (min > 0) {
        	sb.append("0" + min);
        } else {
        	sb.append("00");
        }
        
        return sb.toString();
	}
	
	/**
	 * The sign is stripped and added back as -$. Amounts over ten million are shown in millions
	 * with one decimal unless exact, so 12,500,000 gives $12.5m.
	 */
	public static String formatMoney(int amount) {
		df.setRoundingMode(RoundingMode.FLOOR);
		
		boolean LessThanZero = amount < 0;
		if(LessThanZero)
			amount =(amount * -1);
		
		String s;
		if(amount > 10000000)
		{
			if(amount %1000000 !=0)
			{	//add decimal digit
				s = String.format("%.1f",(float)amount / 1.0e6f) + "m";
			}
			else
			{
				s = amount / 1000000 + "m";//its exactly an amount of m
						
			}
		}
		else if(amount > 10000)
		{//in k area
			// In thousands, a floored decimal shows only below 100,000 and when the remainder is
			// at least 100. So 12,345 gives 12.3k, 12,050 gives 12k, 150,500 gives 150k, and
			// 10,000 itself stays 10000.
			int decide = amount %1000; //lets see if decimal should be used
			if(decide !=0 && decide >= 100 && amount < 100000)
			{//add decimal digit
				s = df.format(amount/ 1.0e3f) + "k";
			}
			else
				s = amount / 1000 + "k"; //get rid of decimal
			
		}
		else
		{
			s = amount + "";	
		}
		return ((LessThanZero)?"-$":"$")+s;
	}
	
}
