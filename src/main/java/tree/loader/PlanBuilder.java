/*
 * Builds a timing plan from named items and plan item children into a PlanModel. PLANITEM starts
 * go to a new child builder from the factory, which adds one PlanPoint back through addPlanPoint.
 * Other ended items are dispatched by exact name through Commands to set cycle time, node and plan
 * number. getTreeObject pads the point list to a fixed size before building the model.
 */
package tree.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tseu.utils.builder.Builder;
import net.tseu.utils.builder.BuilderFactory;

import tree.model.AbstractTreeModel;
import tree.model.PlanModel;
import tree.model.PlanPoint;
import tree.model.WindowModel;

public final class PlanBuilder extends AbstractTreeItemBuilder {

    private final BuilderFactory factory;
    private int cycleTime;
    private String node;
    private int planNumber;
    private final List<PlanPoint> planPoints = new ArrayList<>();
    /**
     * Minimum number of points every plan is given.
     */
    private static final int NUMBER_PLAN_POINTS = 24;

    public PlanBuilder(BuilderFactory factory, NamespaceBuilder parent) {
        super(parent, "PLAN");
        this.factory = factory;
    }

    public void addPlanPoint(PlanPoint point) {
        planPoints.add(point);
    }

    @Override
    protected AbstractTreeModel getTreeObject(NamespaceBuilder parent, WindowModel coords) {
        // For example, 5 points read from the file get 19 default PlanPoints appended to reach 24;
        // a list already at 24 or more is left as it is.
        while (planPoints.size() <NUMBER_PLAN_POINTS) {
            planPoints.add(new PlanPoint());
        }
        return new PlanModel(coords, node, planNumber, cycleTime, planPoints);
    }

    @Override
    protected void end(String itemName, String itemValue) {
        Commands.valueOf(itemName).end(this, itemValue);
    }

    @Override
    protected Builder start(String itemName, Map<String, String> attributes) {
        // Only PLANITEM starts switch to a child builder; other starts keep this builder current.
        if ("PLANITEM".equals(itemName)) {
            return factory.makeBuilder(itemName, this);
        } else {
            return this;
        }
    }

    enum Commands {

        /**
         * COLUMNWIDTHS and PRIORITYLAYER are accepted but discarded, so valueOf finds a constant
         * and does not throw for them.
         */
        COLUMNWIDTHS {
            @Override
            public void end(PlanBuilder builder, String itemValue) {
            }
        },
        PRIORITYLAYER {
            @Override
            public void end(PlanBuilder builder, String itemValue) {
            }
        },
        CT {
            @Override
            public void end(PlanBuilder builder, String itemValue) {
                // A non-numeric value throws NumberFormatException.
                builder.cycleTime = Integer.parseInt(itemValue);
            }
        },
        NODE {
            @Override
            public void end(PlanBuilder builder, String itemValue) {
                // Names longer than 8 characters keep only the first 8, for example "ABCDEFGHIJ"
                // becomes "ABCDEFGH", and a notice goes to standard output.
                if (itemValue.length() > 8) {
                    builder.node = itemValue.substring(0, 8);
                    System.out.print("Node name truncated when re3ading from file\n");
                } else {
                    builder.node = itemValue;
                }
            }
        },
        NUMBER {
            @Override
            public void end(PlanBuilder builder, String itemValue) {
                builder.planNumber = Integer.parseInt(itemValue);
            }
        },
        PLANITEM {
            // Kept so that a PLANITEM end reaching this builder is accepted without an error.
            @Override
            public void end(PlanBuilder builder, String itemValue) {
                // Do Nothing
            }
        };

        abstract void end(PlanBuilder builder, String itemValue);
    }

}
