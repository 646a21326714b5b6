package com.solterio.dbconnect.actions;

import java.util.Map;

/**
 * A DataAction that is based on a PropertyMap
 */
public abstract class PropertyMapAction extends DataAction
{
	/**
	 * Transient like the base fields. Subclasses encode it through their persistence delegates as
	 * "propertyMap".
	 */
	private final transient Map props; // May be null

//-------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1;
//-------------------------------------------------------------------------------------------

//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------

	protected PropertyMapAction(int operation, Object id, Map props, Number targetVersion)
	{
		super(operation, id, targetVersion);
		this.props = props;
	}

//-------------------------------------------------------------------------------------------
//	Implementation
//-------------------------------------------------------------------------------------------

	/**
	 * Gets the Map of properties passed in the constructor of this PropertyMapAction.
	 * @return map, may be null
	 */
	public Map getPropertyMap()
	{
		return props;
	}

	/**
	 * Determines whether the specified action could be replaced by this action. If the
	 * super method returns true and the two property maps have the same keys, true
	 * is returned; otherwise false.
	 *
	 * @param action the action
	 * @return true if canCoalesce
	 */
	public boolean canCoalesce(DataAction action)
	{
		// The cast cannot fail because super.canCoalesce requires the same class. Only keys are
		// compared, so an action with the same keys but different values still coalesces. A null
		// map coalesces only with another null map.
		if (!super.canCoalesce(action))
			return false;
		Map other = ((PropertyMapAction)action).getPropertyMap();
		return other == null || props == null ? other == props : other.keySet().equals(props.keySet());
	}
}
