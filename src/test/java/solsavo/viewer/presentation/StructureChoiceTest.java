package solsavo.viewer.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerRoot;

/** The structure identifier's choice of types is filled without choosing a type other than the identified one, and its name tests match as their type says. */
class StructureChoiceTest {

	static class NoView extends GenericLinkedViewBase.StructureType {
		NoView() {
			super(null);
		}

		@Override
		ViewerRoot createView(GenericLinkedViewBase outer, ViewerCreateData data, String className) {
			return null;
		}
	}

	@Test
	void fillingTheChoiceChoosesOnlyTheIdentifiedType() throws Exception {
		GenericLinkedViewBase view = new GenericLinkedViewBase(null);
		Field field = GenericLinkedViewBase.class.getDeclaredField("typeChoice");
		field.setAccessible(true);
		JComboBox<?> choice = (JComboBox<?>) field.get(view);
		// the identifier's listener asks for a reset when any type but the shown one is chosen
		List<Integer> chosen = new ArrayList<>();
		choice.addActionListener(e -> chosen.add(choice.getSelectedIndex()));
		NamedType list = new NamedType("list", new NoView()), tree = new NamedType("tree", new NoView());
		Method replace = GenericLinkedViewBase.class.getDeclaredMethod("replaceView", NamedType.class, List.class);
		replace.setAccessible(true);
		replace.invoke(view, tree, List.of(list, tree));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(List.of(1), chosen);
	}

	@Test
	void anEqualityNameTestMatchesOnlyTheSameName() {
		TestAndIndex[] tests = {new TestAndIndex("next", TestType.EQ, 16)};
		assertEquals(16, TestAndIndex.getMatch(tests, "next"));
		assertEquals(-1, TestAndIndex.getMatch(tests, "nextNode"));
	}
}
