package compiler;

import java.util.LinkedList;

/**
 * Keeps track of the plans that have already been added, so that the same
 * plan name and code combination is only accepted once.
 */

public class PlanList {
    /**
     * Static, so every instance shares it and it persists across compilations until clearPlans is
     * called.
     */
    private static LinkedList<String> planList = new LinkedList<>();
    public PlanList() {
    }

    public static void clearPlans(){
        planList.clear();
    }

    public static boolean addPlan(String sheetName, int namespaceCode) {
        // The key is the sheet name, a space and the code, so "MAIN" and 3 give "MAIN 3".
        StringBuilder planName = new StringBuilder(sheetName).append(' ').append(Integer.toString(namespaceCode));
        if (planList.contains(planName.toString())){
            return false;
        } else {
            return planList.add(planName.toString());
        }
    }

}
