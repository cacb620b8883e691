package sk.minotra.jurassicmania;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

/**
 * Robolectric leaves every javax.* class to the JVM's own class loader, where the Android classes
 * are not Robolectric's. The J2ME stand-ins in javax.microedition are built on Android, so this
 * runner loads them inside the sandbox, beside the Android classes they use.
 */
public class GameRunner extends RobolectricTestRunner {

	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		try {
			return new SandboxedJ2me(super.createClassLoaderConfig(method));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class SandboxedJ2me extends InstrumentationConfiguration {

		@SuppressWarnings("unchecked")
		SandboxedJ2me(InstrumentationConfiguration c) throws ReflectiveOperationException {
			super((Map<String, String>) field(c, "classNameTranslations"),
					(Collection<MethodRef>) field(c, "interceptedMethods"),
					(Collection<String>) field(c, "instrumentedPackages"),
					(Collection<String>) field(c, "instrumentedClasses"),
					(Collection<String>) field(c, "classesToNotAcquire"),
					(Collection<String>) field(c, "packagesToNotAcquire"),
					(Collection<String>) field(c, "classesToNotInstrument"),
					(Collection<String>) field(c, "packagesToNotInstrument"),
					(String) field(c, "classesToNotInstrumentRegex"));
		}

		private static Object field(InstrumentationConfiguration c, String name)
				throws ReflectiveOperationException {
			Field field = InstrumentationConfiguration.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(c);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
