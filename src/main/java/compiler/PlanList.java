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

    public static boolean addPlan(String node, int planNumber) {
        // The key is the node, a space and the plan number, so "MAIN" and 3 give "MAIN 3".
        StringBuilder planKey = new StringBuilder(node).append(' ').append(Integer.toString(planNumber));
        if (planList.contains(planKey.toString())){
            return false;
        } else {
            return planList.add(planKey.toString());
        }
    }

}
