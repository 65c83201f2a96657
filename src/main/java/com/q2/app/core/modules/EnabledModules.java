/*
 * Indexes enabled modules in three ways: by ModuleTypes slot, by route, and as a running list of
 * names. insertEnabledModule is the public way to add a module. It ignores disabled modules, then
 * records the module's name, its slot entry and its route entry. Event slots collect a list, while
 * other slots keep only the most recent module. clearEnabledModules empties both maps but not the
 * names list, so names keep building up across clears.
 */
package com.q2.app.core.modules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnabledModules {
    private Map<ModuleTypes, List<MobModule>> enabledModulesByType = new HashMap<>();
    private Map<String, MobModule> enabledModuleByRoute = new HashMap<>();
    private ArrayList<String> enabledModuleNames = new ArrayList<>();

    private void insertModuleByRoute(MobModule moduleToInsert) {
        // Modules with a null or empty route are indexed only by type; a later module with the
        // same route replaces the earlier one.
        if (moduleToInsert.route != null && !moduleToInsert.route.isEmpty()) {
            enabledModuleByRoute.put(moduleToInsert.route, moduleToInsert);
        }
    }

    private void insertModuleByType(ModuleTypes type, MobModule moduleToInsert) {
        if (type.isEventModule()) {
            List<MobModule> mobModules = enabledModulesByType.get(type);
            if (mobModules != null) {
                // We want to add the module to the array if it already exists since this is an event module
                mobModules.add(moduleToInsert);
            } else {
                ArrayList<MobModule> mobModuleArray = new ArrayList<>();
                mobModuleArray.add(moduleToInsert);
                enabledModulesByType.put(type, mobModuleArray);
            }
        } else {
            // Always override the existing module since only one module is allowed with a given slot name
            ArrayList<MobModule> mobModuleArray = new ArrayList<>();
            mobModuleArray.add(moduleToInsert);
            enabledModulesByType.put(type, mobModuleArray);
        }
    }

    public void clearEnabledModules() {
        enabledModulesByType.clear();
        enabledModuleByRoute.clear();
    }

    public Map<ModuleTypes, List<MobModule>> getAllEnabledModulesByType() {
        return enabledModulesByType;
    }

    public ArrayList<String> getEnabledModuleNames() {
        return enabledModuleNames;
    }

    /**
     * Returns null, not an empty list, when nothing is registered for the slot.
     */
    public List<MobModule> getModulesForType(ModuleTypes slot) {
        return enabledModulesByType.get(slot);
    }

    public void insertEnabledModule(ModuleTypes type, MobModule moduleToInsert) {
        // A disabled module leaves no trace in any index or in the names list.
        if (!moduleToInsert.enabled) return;
        enabledModuleNames.add(moduleToInsert.name);
        insertModuleByType(type, moduleToInsert);
        insertModuleByRoute(moduleToInsert);
    }
}
