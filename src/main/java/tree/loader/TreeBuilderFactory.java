/*
 * Maps element names to the builder that handles them and owns the single root builder.
 * makeBuilder looks up the exact name in the Builders enum. That constant creates the matching
 * builder and casts the given parent to the type it needs. The new builder then processes that
 * element's contents until it returns control to its parent.
 */
package tree.loader;

import java.util.Map;

import net.tseu.utils.builder.Builder;
import net.tseu.utils.builder.BuilderFactory;

public final class TreeBuilderFactory implements BuilderFactory {

    /**
     * Created once per factory and given this factory, so every NAMESPACE found by the root is
     * built through this same lookup.
     */
    private final OdtBuilder rootBuilder = new OdtBuilder(this);

    @Override
    public OdtBuilder getRootBuilder() {
        // Returns the same instance on every call, so whatever it collected stays visible through
        // getTree.
        return rootBuilder;
    }

    @Override
    public Builder makeBuilder(String itemName, Builder parent) {
        // Names are matched exactly; an unknown name throws IllegalArgumentException, and a parent
        // of the wrong type throws ClassCastException from the constant's cast.
        return Builders.valueOf(itemName).getBuilder(this, parent);
    }

    public Builder conditionallyMakeBuilder(String string, Builder builder, Map<String, String> map) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Each constant fixes the parent type it expects. NAMESPACE and FOLDER need the root
     * OdtBuilder, and FUNCTION, SHEET, PLAN and GUI need a NamespaceBuilder. The widget kinds from
     * BUTTON to TEXT need a GuiBuilder, and PLANITEM needs a PlanBuilder. An element can therefore
     * be built only under a parent of that kind.
     */
    private enum Builders {

        NAMESPACE {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                // The namespace builder gets the factory as well, so it can make builders for its
                // own children.
                return new NamespaceBuilder(factory, (OdtBuilder) parent);
            }
        },
        FOLDER {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new FolderBuilder(factory, (OdtBuilder) parent);
            }
        },
        FUNCTION {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new FunctionBuilder(factory, (NamespaceBuilder) parent);
            }
        },
        SHEET {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new SheetBuilder((NamespaceBuilder) parent);
            }
        },
        PLAN {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                // Plans receive the factory so their PLANITEM children can be built through it.
                return new PlanBuilder(factory, (NamespaceBuilder) parent);
            }
        },
        GUI {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new GuiBuilder(factory, (NamespaceBuilder) parent);
            }
        },
        BUTTON {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                // Widget builders take only their GUI parent, not the factory, so they do not
                // create child builders through it.
                return new GuiButtonBuilder((GuiBuilder) parent);
            }
        },
        CHECKBOX {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new GuiCheckboxBuilder((GuiBuilder) parent);
            }
        },
        COMBOBOX {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new GuiComboboxBuilder((GuiBuilder) parent);
            }
        },
        DETECTOR {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new GuiDetectorBuilder((GuiBuilder) parent);
            }
        },
        LINE {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new GuiLineBuilder((GuiBuilder) parent);
            }
        },
        CIRCLE {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new GuiCircleBuilder((GuiBuilder) parent);
            }
        },
        SLIDER {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new GuiSliderBuilder((GuiBuilder) parent);
            }
        },
        TEXT {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                return new GuiTextBuilder((GuiBuilder) parent);
            }
        },
        PLANITEM {
            @Override
            public Builder getBuilder(BuilderFactory factory, Builder parent) {
                // The cast works only when a plan item is started while a PlanBuilder is current.
                return new PlanItemBuilder((PlanBuilder) parent);
            }
        };

        abstract Builder getBuilder(BuilderFactory factory, Builder parent);
    }
}
