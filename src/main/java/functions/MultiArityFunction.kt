package functions

import invocation.InvocationContext

// Callable with the invocation context and trailing int arguments at every supported arity.
interface MultiArityFunction :
    (InvocationContext, Int) -> Any?,
    (Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, Any?, Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?,
    (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, InvocationContext, Int, Int) -> Any?
