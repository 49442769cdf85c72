/*
 * Enumerates the kinds of drawable object, giving each constant an integer index and two
 * operations: building a default model at a point, and wrapping a model in the matching GUIObject
 * subclass for a window. Each constant passes getDefaultModel straight to the static factory on
 * its own model class. It builds the object by casting the model to that model class and calling
 * the object's constructor with the parent window. A caller should therefore hand getObject a
 * model made by the same constant, because a model of another kind fails the cast with
 * ClassCastException. The indexes are 2, 4 and 6 to 11, so they do not match the constants'
 * ordinals.
 */
package ixlelix;

import ixlelix.objects.Button;
import ixlelix.objects.CheckBox;
import ixlelix.objects.Circle;
import ixlelix.objects.ComboBox;
import ixlelix.objects.Detector;
import ixlelix.objects.GUIObject;
import ixlelix.objects.Line;
import ixlelix.objects.Slider;
import ixlelix.objects.Text;
import ixlelix.objects.models.AbstractModel;
import ixlelix.objects.models.ButtonModel;
import ixlelix.objects.models.CheckBoxModel;
import ixlelix.objects.models.CircleModel;
import ixlelix.objects.models.ComboBoxModel;
import ixlelix.objects.models.DetectorModel;
import ixlelix.objects.models.LineModel;
import ixlelix.objects.models.SliderModel;
import ixlelix.objects.models.TextModel;

import java.awt.Point;

/**
 * The types of GUIObject. Each type knows how to create its default model and
 * how to build the matching GUIObject from a model.
 *
 */
public enum GuiObjectType {

    /**
     * The index passed here is the value getIndex returns; LINE has ordinal 0 but index 2.
     */
    LINE(2) {

        @Override
        public AbstractModel getDefaultModel(Point spot) {
            return LineModel.getDefaultModel(spot);
        }

        @Override
        public GUIObject getObject(AbstractModel model, GUIWindow parent) {
            // The cast is where a mismatched model fails, for example a TextModel passed to LINE.
            return new Line(parent, (LineModel) model);
        }
    },
    DETECTOR(4) {

        @Override
        public AbstractModel getDefaultModel(Point spot) {
            return DetectorModel.getDefaultModel(spot);
        }

        @Override
        public GUIObject getObject(AbstractModel model, GUIWindow parent) {
            return new Detector(parent, (DetectorModel) model);
        }
    },
    TEXT(6) {

        @Override
        public AbstractModel getDefaultModel(Point spot) {
            return TextModel.getDefaultModel(spot);
        }

        @Override
        public GUIObject getObject(AbstractModel model, GUIWindow parent) {
            return new Text(parent, (TextModel) model);
        }
    },
    CHECK(7) {

        @Override
        public AbstractModel getDefaultModel(Point spot) {
            return CheckBoxModel.getDefaultModel(spot);
        }

        @Override
        public GUIObject getObject(AbstractModel model, GUIWindow parent) {
            return new CheckBox(parent, (CheckBoxModel) model);
        }
    },
    COMBO(8) {

        @Override
        public AbstractModel getDefaultModel(Point spot) {
            return ComboBoxModel.getDefaultModel(spot);
        }

        @Override
        public GUIObject getObject(AbstractModel model, GUIWindow parent) {
            return new ComboBox(parent, (ComboBoxModel) model);
        }
    },
    SLIDER(9) {

        @Override
        public AbstractModel getDefaultModel(Point spot) {
            return SliderModel.getDefaultModel(spot);
        }

        @Override
        public GUIObject getObject(AbstractModel model, GUIWindow parent) {
            return new Slider(parent, (SliderModel) model);
        }
    },
    BUTTON(10) {

        @Override
        public AbstractModel getDefaultModel(Point spot) {
            return ButtonModel.getDefaultModel(spot);
        }

        @Override
        public GUIObject getObject(AbstractModel model, GUIWindow parent) {
            return new Button(parent, (ButtonModel) model);
        }
    },
    CIRCLE(11) {

        @Override
        public AbstractModel getDefaultModel(Point spot) {
            return CircleModel.getDefaultModel(spot);
        }

        @Override
        public GUIObject getObject(AbstractModel model, GUIWindow parent) {
            return new Circle(parent, (CircleModel) model);
        }
    };

    /**
     * Fixed per constant by the constructor and never changed; CIRCLE has ordinal 7 but index 11,
     * so ordinal() cannot stand in for it.
     */
    private final int index;

    private GuiObjectType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Each constant returns its model class's own default, passing the point through unchanged.
     */
    public abstract AbstractModel getDefaultModel(Point spot);

    /**
     * Implementations only cast and construct, so each call creates a new GUIObject tied to the
     * given parent.
     */
    public abstract GUIObject getObject(AbstractModel model, GUIWindow parent);
}
