/*
 * Marks calendar days with a colored dot: the calendar asks shouldDecorate about each day, and
 * decorate adds the dot span to every day that is in the given list.
 */
package com.evsaza.provistacare.customview;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.List;

public class EventDecorator implements DayViewDecorator {

    private List<CalendarDay> list;
    private int color;

    public EventDecorator(int color, List<CalendarDay> list) {
        this.color = color;
        this.list = list;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Lookup is a linear contains on the list passed in, matched by CalendarDay equality, so
        // duplicates in the list change nothing.
        return list.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(10, color));
    }
}
