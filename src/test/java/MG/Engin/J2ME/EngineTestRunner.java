package MG.Engin.J2ME;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the engine's javax.microedition.lcdui / rms classes loaded inside its sandbox
 * (Robolectric leaves every javax.* class outside, where android.graphics does not work). Every
 * test gets a sandbox of its own, as a fresh start of the app: the engine keeps its state in
 * static fields.
 */
public class EngineTestRunner extends RobolectricTestRunner {

	public EngineTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// The configuration is rebuilt from the builder's parts only so that shouldAcquire can be
		// overridden.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.lcdui.")
						|| name.startsWith("javax.microedition.rms.") || super.shouldAcquire(name);
			}

			@Override
			public boolean equals(Object o) {
				// Identity equality makes each test's configuration unlike any other, so no
				// sandbox is shared between tests.
				return this == o;
			}

			@Override
			public int hashCode() {
				return System.identityHashCode(this);
			}
		};
	}
}
