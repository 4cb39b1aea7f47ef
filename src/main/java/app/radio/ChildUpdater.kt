/*
 * Writes one value to a child path under the reference as a merge update and reports the result
 * through UpdateCallback. updateChild turns the key and value into a path-to-Node map, validating
 * each path and value and rejecting reserved names and paths nested inside each other. It then
 * wraps the map in a CompoundWrite and schedules an UpdateOperation on the reference's repo. This
 * instance listens to the operation's task itself, so success and failure arrive through onSuccess
 * and onFailure.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.database.DatabaseException
import app.database.ProfileReference
import app.database.UpdateOperation
import app.database.core.CompoundWrite
import app.database.core.Path
import app.database.core.PathValidator
import app.database.snapshot.Node
import app.database.snapshot.NodeUtilities
import app.database.snapshot.PriorityUtils
import app.database.util.Assertions
import app.database.util.CompletionCallback
import app.database.util.CompletionHandler
import app.database.util.ValidationUtils
import app.database.util.ValueConverter
import app.tasks.OnFailureListener
import app.tasks.OnSuccessListener
import app.tasks.Task
import app.tasks.TaskCompletionSource
import java.util.TreeMap

/**
 * Every updateChild call on one instance reports to the same callback, so results of overlapping
 * calls can't be told apart.
 */
class ChildUpdater constructor(ref: ProfileReference, callback: UpdateCallback) : OnSuccessListener<Void?> , OnFailureListener {

    private val reference: ProfileReference
    private val callback: UpdateCallback

    fun updateChild(value: Any, ref: String?) {
        val values = mapOf(ref to value)
        val converted = ValueConverter.convert(values)
        Assertions.assertTrue(converted is Map<*, *>)
        val map = converted as Map<String, Any>
        // TreeMap keeps paths sorted, so the ancestor check below only compares each path with the
        // one before it.
        val parsedUpdate = TreeMap<Path, Node>()
        for ((keyString, value) in map) {
            val path = Path(keyString)
            // The absolute location is used only for validation; parsedUpdate stores the relative
            // path.
            val loc: Path = this.reference.path.child(path)
            PathValidator(loc).validate(value)
            // An empty key gives an empty last name, which passes the checks below and goes to
            // nodeFrom.
            val last = if (path.isEmpty) "" else path.back.getName()
            // A key such as "x/.sv" throws here, before anything is scheduled.
            if (last == ".sv" || last == ".value") {
                throw DatabaseException(("Path '" + path
                        + "' contains disallowed child name: " + last))
            }
            val node: Node
            node = if (last.equals(".priority")) {
                PriorityUtils.priority(path, value)
            } else {
                NodeUtilities.nodeFrom(value)
            }
            // Any exception from validation leaves updateChild with nothing scheduled and no
            // callback fired.
            ValidationUtils.validateValue(value)
            parsedUpdate[path] = node
        }
        // Check that update keys are not descendants of each other.
        var prevPath: Path? = null
        for (curPath in parsedUpdate.keys) {
            // Keys must come out strictly ascending.
            Assertions.assertTrue(((prevPath == null || prevPath.compareTo(curPath)
                    < 0)))
            if (prevPath != null && prevPath.isAncestorOf(curPath)) {
                throw DatabaseException(("Path '" + prevPath
                        + "' is an ancestor of '" + curPath + "' in an update."))
            }
            prevPath = curPath
        }

        val merge = CompoundWrite.fromPathMap(parsedUpdate)
        val completionSource: TaskCompletionSource<Void?> = TaskCompletionSource<Void?>()
        val completion: CompletionHandler<Void> = CompletionHandler(completionSource)
        // finalCompletion is the task that CompletionHandler settles through completionSource once
        // the operation finishes.
        val finalCompletion: Task<Void?> = completionSource.getTask()
        val wrapper: CompletionCallback = CompletionCallback(finalCompletion, completion)

        val operation: UpdateOperation = UpdateOperation(this.reference, merge, wrapper, map)

        // Both listeners below are attached to that task and point back at this instance.
        this.reference.repo.scheduleOperation(operation)
        finalCompletion.addOnSuccessListener(this)
        finalCompletion.addOnFailureListener(this)
    }

    override fun onSuccess(aVoid: Void?) {
        callback.onComplete()
    }

    override fun onFailure(e: Exception) {
        // The exception is dropped, so the callback always gets a default ErrorDataEntity.
        callback.onError(ErrorDataEntity())
    }

    interface UpdateCallback {
        fun onComplete()

        fun onError(ror: ErrorDataEntity)
    }

    init {
        this.reference = ref
        this.callback = callback
    }
}
