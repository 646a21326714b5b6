/*
 * Indexed array editor that adds only a private static array naming two calendar decorator
 * classes, and inherits all of its editing behaviour.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.calendar.decorators.GridLineDecorator;
import com.solterio.calendar.decorators.OccupiedDecorator;

public class DecoratorsBeanEditor extends IndexedPropertyEditor
{
    private static final Class[] decoratorClasses = {GridLineDecorator.class, OccupiedDecorator.class};

}
