package api;

/** API stand-in: the endpoints of issue 9. */
class Orders {
	static void register() {
	}
}
