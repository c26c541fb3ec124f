// Stand-in for the anywheresoftware.b4a runtime: a class module, whose instance has its own BA.
package anywheresoftware.b4a;

public interface B4AClass {
	abstract class ImplB4AClass implements B4AClass {
		protected BA ba;
	}
}
