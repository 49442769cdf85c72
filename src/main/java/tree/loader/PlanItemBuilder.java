/*
 * Collects the fields of one plan item and adds them to the parent plan as a PlanPoint. Starts are
 * ignored and every ended child item is dispatched by exact name through Commands. The end of
 * PLANITEM itself creates the point, adds it to the parent and returns the parent, so control goes
 * back to the plan. Every other item returns this builder so reading continues here.
 */
package tree.loader;

import java.util.Map;

import net.tseu.utils.builder.Builder;

import tree.model.PlanPoint;

public final class PlanItemBuilder implements Builder {

    private final PlanBuilder parent;
    private String tickTime;
    private String controlBits;
    private String comment;

    public PlanItemBuilder(PlanBuilder parent) {
        this.parent = parent;
    }

    private void addPlanPoint() {
        // Fields whose items never appeared are passed as null.
        parent.addPlanPoint(new PlanPoint(tickTime, controlBits, comment));
    }

    @Override
    public Builder startElement(String itemName, Map<String, String> attributes) {
        return this;
    }

    @Override
    public Builder endElement(String itemName, String itemValue) {
        // The returned builder becomes the current one; an unknown item name throws
        // IllegalArgumentException from valueOf.
        return Commands.valueOf(itemName).end(this, itemValue);
    }

    enum Commands {

        PLANITEM {
            @Override
            public Builder end(PlanItemBuilder builder, String itemValue) {
                builder.addPlanPoint();
                // Returning the parent ends this builder's turn; each PLANITEM adds exactly one
                // point.
                return builder.parent;
            }
        },
        TIC {
            @Override
            public Builder end(PlanItemBuilder builder, String itemValue) {
                builder.tickTime = itemValue;
                return builder;
            }
        },
        GTIC {
            @Override
            public Builder end(PlanItemBuilder builder, String itemValue) {
                // GTIC writes the same field as TIC, so if both appear the later one wins.
                builder.tickTime = itemValue;
                return builder;
            }
        },
        CONTROLBITS {
            @Override
            public Builder end(PlanItemBuilder builder, String itemValue) {
                builder.controlBits = itemValue;
                return builder;
            }
        },
        COMMENT {
            @Override
            public Builder end(PlanItemBuilder builder, String itemValue) {
                builder.comment = itemValue;
                return builder;
            }
        };

        abstract Builder end(PlanItemBuilder builder, String itemValue);
    }

}
