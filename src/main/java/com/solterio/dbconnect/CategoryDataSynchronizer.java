/*
 * Keeps the categories in the CategoryDepository and the data provider's storage in step, in both
 * directions. pollUpdates reads the records changed since the last-updated marker, turns each into
 * a Category through the provider's property mappings, and adds or removes it in the depository.
 * Categories whose parents are not yet there are held back and retried. When auto-write is on, two
 * listeners turn depository changes into create, update, delete or synchronize actions queued with
 * addDataAction. The poll sets disregardID around its own depository writes so those writes are
 * not queued back to storage, and the static deletedIDs set stops stale rows from bringing back a
 * category whose delete is pending.
 */
package com.solterio.dbconnect;

import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.calendar.category.CategoryStructureEvent;
import com.solterio.calendar.category.CategoryStructureListener;
import com.solterio.dbconnect.actions.CreateAction;
import com.solterio.dbconnect.actions.DeleteAction;
import com.solterio.dbconnect.actions.SynchronizeAction;
import com.solterio.dbconnect.actions.UpdateAction;
import com.solterio.dbconnect.mappings.IDToManyPropertyMapping;
import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.dbconnect.mappings.StatusMapping;
import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyConsumerMap;
import com.solterio.util.PropertyKey;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Synchronizes data between the storage of the data provider and the categories in
 * the <code>CategoryDepository</code>. If a property value in the storage has
 * updated, an update is made to the CategoryDepository based on the changes. If a category is changed in the
 * the CategoryDepository, the same update is made to the storage. The column names and property
 * keys, between the storage and the CategoryDepository properties, must be set, so updates can be
 * properly interpreted.
 */
public class CategoryDataSynchronizer extends DataSynchronizer
{

    public CategoryDataSynchronizer(DataProvider dataProvider)
    {
        super(dataProvider);
    }

    // Listeners
    private final CategoryChangeListener catChangeListener = new CategoryChangeListener();
    private final StructureListener catListListener = new StructureListener();

    /**
     * Registers both listeners with the depository when auto-write turns on and removes them when
     * it turns off, so local changes reach storage only while it is enabled.
     */
    public void setAutoWrite(boolean b)
    {
        // Returning when the state is unchanged keeps each listener from being added twice or
        // removed when it was never added.
        if (getAutoWrite() == b) return;

        if (b)
        {
            CategoryDepository.addPropertyChangeListener(catChangeListener, true);
            CategoryDepository.addCategoryStructureListener(catListListener, true);
        } else
        {
            CategoryDepository.removePropertyChangeListener(catChangeListener);
            CategoryDepository.removeCategoryStructureListener(catListListener);
        }

        super.setAutoWrite(b);
    }

    /**
     * IDs whose delete has been queued. Polled records with these IDs are skipped, so a stale row
     * cannot add the category back. It is static and shared by all instances; reset() empties it.
     * The depository's listeners add to it while the poll reads it, so it is synchronized.
     */
    private static final Set deletedIDs = Collections.synchronizedSet(new HashSet());
    /**
     * ID of the category the poll is writing to the depository at this moment. The schedule
     * methods and the property listener return early for it, so the poll's own changes are not
     * sent back to storage. It is null between writes.
     */
    private volatile Object disregardID = null;

    /**
     * Polls the dataProvider object for updated category objects. Each data object will
     * be converted into a category are broked to the CategoryDepository object.
     * The last-update marker is updated.
     */
    public synchronized void pollUpdates()
    {
        // The timer is stopped so another poll cannot start while this one runs; the finally block
        // starts it again even after an exception.
        stopPollTimer();
        try
        {
            final RecordSet recordSet = getDataProvider().read(getLastUpdatedMarker(), null);
            if (recordSet != null && recordSet.getData().length > 0)
            {
                PropertyMappingList mappingList = getDataProvider().getPropertyMappings();
                PropertyMapping[] mappings = mappingList.getPropertyMappings();
                IDToManyPropertyMapping[] idToManyMappings = mappingList.getIDToManyPropertyMappings();
                StatusMapping statusPM = (StatusMapping) mappingList.getMappingOfType(PropertyMapping.MTYPE_STATUS);   // Status mapping
                String lastModifiedColName = mappingList.getMappingOfType(PropertyMapping.MTYPE_LAST_MODIFIED).getName();   // Last modified mapping

                // Categories whose parents are not yet in the depository
                ArrayList addLaterList = new ArrayList(16);

                Map[] recordData = recordSet.getData();

                for (int r = 0; r < recordData.length; r++)
                {
                    Map dataMap = recordData[r];

                    // A fresh consumer map for each record collects the values converted from its
                    // columns.
                    PropertyConsumerMap tmpStore = new PropertyConsumerMap(32);
                    for (int c = 0; c < mappings.length; c++)
                    {
                        PropertyMapping cm = mappings[c];
                        // Only mappings that can convert from storage and whose column is present
                        // in this record are applied; a missing column leaves that property unset
                        // rather than cleared.
                        if (cm.canConvertFromStorage() && dataMap.containsKey(cm.getName()))
                        {
                            Object colValue = dataMap.get(cm.getName());
                            cm.setPropertyValueFromStorage(colValue, tmpStore);
                        }
                    }

                    for (int c = 0; c < idToManyMappings.length; c++)
                    {
                        IDToManyPropertyMapping idMapping = idToManyMappings[c];
                        if (idMapping.canConvertFromStorage() && dataMap.containsKey(idMapping.getName()))
                        {
                            Object colValue = dataMap.get(idMapping.getName());
                            idMapping.setPropertyValueFromStorage(colValue, tmpStore);
                        }
                    }

                    // Runs after every mapping has written to tmpStore, so it sees the complete
                    // set of converted values.
                    mappingList.readResolve(tmpStore);

                    Category cat = new Category(tmpStore);
                    // The last-modified column must be present and numeric; otherwise the
                    // exception ends the poll before the marker is advanced, so the next poll
                    // reads from the same marker again.
                    cat.setLastModified(((Number) dataMap.get(lastModifiedColName)).longValue());

                    Object status = dataMap.get(statusPM.getName());
                    // A null status counts as not deleted.
                    boolean deleted = status != null && status.equals(statusPM.getStatusDeletedValue());

                    // Records whose ID has a delete pending are ignored, all but the deleted row
                    // that ends it. The OPER_READ filter is checked before the status, so it also
                    // decides whether a deleted row is removed.
                    if ((!deleted && deletedIDs.contains(cat.getId())) || !checkCRUDFilter(cat, DataProvider.OPER_READ)) continue;

                    Object catID = cat.getId();

                    // Set before the depository call so the listeners it fires ignore this
                    // category, and cleared after the call.
                    disregardID = catID;
                    if (deleted)
                    {
                        // The deleted row ends the pending delete, so later rows with this ID are
                        // applied normally.
                        deletedIDs.remove(catID);
                        CategoryDepository.removeBrokedCategoryById(catID, this, 1);
                    } else
                    {
                        if (CategoryDepository.containsCategories(cat.getParentIDs()))
                        {
                            CategoryDepository.addBrokedCategory(cat, this, 0);
                        } else
                        {
                            addLaterList.add(cat);
                        }
                    }
                    disregardID = null;
                }

                // Retries the held-back categories in passes, each adding those whose parents now
                // exist. Example: with A in the depository and rows C (parent B) then B (parent
                // A), the first pass skips C and adds B, and the second pass adds C.
                while (addLaterList.size() > 0)
                {
                    boolean addedOne = false;
                    for (int i = 0, iSz = addLaterList.size(); i < iSz; i++)
                    {
                        Category cat = (Category) addLaterList.get(i);
                        if (CategoryDepository.containsCategories(cat.getParentIDs()))
                        {
                            // Decrementing i and iSz after remove keeps the loop on the element
                            // that moved into this slot and inside the shrunk list.
                            addLaterList.remove(i);
                            i--;
                            iSz--;
                            disregardID = cat.getId();
                            CategoryDepository.addBrokedCategory(cat, this, 0);
                            disregardID = null;
                            addedOne = true;
                        }
                    }

                    // A pass that adds nothing means the remaining parents will never arrive. The
                    // exception is caught below, the marker is not advanced, and categories added
                    // before it stay in the depository.
                    if (!addedOne)
                    {
                        throw new IllegalStateException("Could not add " + addLaterList.size() + " categories. No parents in the depository.");
                    }
                }

            }

            // The marker is advanced whenever a record set came back, even an empty one.
            if (recordSet != null)
            {
                setLastUpdatedMarker(recordSet.getChangedMarker());
            }
        }
        catch (Exception ex)
        {
            String s = "Exception when polling data.";
            Logger logger = getLogger();
            if (logger != null) logger.log(Level.WARNING, s, ex);
            fireException(s, ex);
        }
        finally
        {
            startPollTimer();
        }
    }

    public Object getID()
    {
        return "MiGCalendar-category-synchronizer-plugin";
    }

    public String getName()
    {
        return "MiG Calendar Category Synchronizer Plugin";
    }

    /**
     * Also empties the static deletedIDs set, which affects every instance, not only this one.
     */
    public void reset()
    {
        setLastUpdatedMarker(null);
        deletedIDs.clear();
        disregardID = null;
    }

    /**
     * Queues a create carrying every mapped property (key null) once the OPER_CREATE filter allows
     * it.
     */
    private void scheduleCreate(PropertyConsumer cat)
    {
        Object catID = extractID(cat);
        if (catID.equals(disregardID)) return;

        if (checkCRUDFilter(cat, DataProvider.OPER_CREATE))
        {
            PropertyMappingList catMappingList = getDataProvider().getPropertyMappings();
            Map propMap = DBUtil.getPropertiesToStorage(catMappingList, cat, null);
            addDataAction(new CreateAction(catID, propMap));
        }
    }

    /**
     * Queues an update only when the changed key maps to at least one storage column. It also
     * passes a full-property create action with the update and uses the provider's read target
     * version for this ID.
     */
    private void scheduleUpdate(final PropertyConsumer cat, PropertyKey key)
    {
        Object catID = extractID(cat);
        if (catID.equals(disregardID)) return;

        if (checkCRUDFilter(cat, DataProvider.OPER_UPDATE))
        {
            PropertyMappingList catMappingList = getDataProvider().getPropertyMappings();
            Map propMap = DBUtil.getPropertiesToStorage(catMappingList, cat, key);

            if (propMap.size() > 0)
            {
                Map createPropMap = DBUtil.getPropertiesToStorage(catMappingList, cat, null);
                CreateAction noUpdateCreate = new CreateAction(catID, createPropMap);

                addDataAction(new UpdateAction(catID, propMap, getDataProvider().getReadTargetVersion(catID), noUpdateCreate));
            }
        }
    }

    /**
     * Adds the ID to deletedIDs before queuing the delete, so polls that run before the delete
     * completes skip non-deleted rows for it.
     */
    private void scheduleDelete(PropertyConsumer cat)
    {
        Object catID = extractID(cat);
        if (catID.equals(disregardID)) return;

        if (checkCRUDFilter(cat, DataProvider.OPER_DELETE))
        {
            deletedIDs.add(catID);
            addDataAction(new DeleteAction(catID, getDataProvider().getReadTargetVersion(catID)));
        }
    }

    /**
     * Sends all mapped properties with the read target version, like a create but as a synchronize
     * action.
     */
    private void scheduleSynchronize(PropertyConsumer cat)
    {
        Object catID = extractID(cat);
        if (catID.equals(disregardID)) return;

        if (checkCRUDFilter(cat, DataProvider.OPER_SYNCHRONIZE))
        {
            PropertyMappingList catMappingList = getDataProvider().getPropertyMappings();
            Map propMap = DBUtil.getPropertiesToStorage(catMappingList, cat, null);
            addDataAction(new SynchronizeAction(catID, propMap, getDataProvider().getReadTargetVersion(catID)));
        }
    }

    /**
     * Reads the category's ID through the storage ID mapping, so it is compared in storage form
     * with disregardID and deletedIDs.
     */
    private Object extractID(PropertyConsumer pc)
    {
        return getDataProvider().getPropertyMappings().getIDMapping().getColumnValueToStorage(pc);
    }


    /**
     * Listens for Structure changes to the <code>CategoryDepository</code> and schedules the matching data actions.
     */
    private class StructureListener implements CategoryStructureListener
    {
        /**
         * Event type 3 schedules a create, 4 a delete, 2 or 5 an update of all properties, and 0 a
         * synchronize; any other type is ignored.
         */
        public void categoryStructureChanged(CategoryStructureEvent e)
        {
            if (e.getSource() == this) return;

            int type = e.getType();
            Category cat = e.getCategory();

            if (type == 3)
            {
                scheduleCreate(cat);
            } else if (type == 4)
            {
                scheduleDelete(cat);
            } else if (type == 2 || type == 5)
            {
                scheduleUpdate(cat, null);
            } else if (type == 0)
            {
                scheduleSynchronize(cat);
            }
        }
    }

    private class CategoryChangeListener implements PropertyChangeListener
    {
        /**
         * A null property name gives a null key, which schedules an update of all mapped
         * properties without the affected check.
         */
        public void propertyChange(PropertyChangeEvent e)
        {
            Category cat = (Category) e.getSource();
            if (extractID(cat).equals(disregardID)) return;

            String keyString = e.getPropertyName();
            PropertyKey key = keyString != null ? PropertyKey.getKey(keyString) : null;

            if (key == null || isPropertyAffected(key, cat))
            {
                scheduleUpdate(cat, key);
            }
        }

        /**
         * Returns false for a property that is still adjusting when adjusting properties are
         * disregarded. Otherwise it returns true at the first mapping the key affects and false if
         * none does.
         */
        private boolean isPropertyAffected(PropertyKey key, Category cat)
        {
            if (isDisregardAdjustingProperties() && cat.isAdjusting(key)) return false;

            PropertyMapping[] mappings = getDataProvider().getPropertyMappings().getPropertyMappings();
            for (int i = 0; i < mappings.length; i++)
            {
                if (mappings[i].isAffectedByProperty(key))
                {
                    Logger logger = getLogger();
                    if (logger != null) logger.finest("Detected affected Category change on property: '" + key.getName() + "' for mapping: '" + mappings[i].getName() + "' on ID: '" + extractID(cat) + "'");
                    return true;
                }
            }
            return false;
        }
    }
}
