/*
 * Builds dd/MM/yyyy text: getData reads today from the default Calendar, keeps its parts in the
 * public fields and formats them.
 */
package com.britelor.soulsapp.Helpers;

import java.util.Calendar;

public class DatePickerHelper {

    public Integer YEAR;
    public Integer MONTH;
    public Integer DAY;
    public Calendar c;

    public String getData()
    {
        c = Calendar.getInstance();
        YEAR = c.get(Calendar.YEAR);
        MONTH = c.get(Calendar.MONTH);
        DAY = c.get(Calendar.DAY_OF_MONTH);
        return formataData(YEAR, MONTH, DAY);
    }

    /**
     * Takes the zero-based month Calendar gives and adds one. Day and month are padded to two
     * digits but the year is not, so (7, 0, 5) gives 05/01/7.
     */
    public String formataData(int year, int month, int day){
        String sDay = String.valueOf(day).trim();
        String sMonth = String.valueOf(month+1).trim();
        if(sDay.length() == 1) sDay = "0" + sDay;
        if(sMonth.length() == 1) sMonth = "0" + sMonth;
        return sDay + "/" + sMonth + "/"+ year;
    }

}
